/*
 * Pairs a decoded payload with its class, so consumers can check the type before casting
 * getValue(). DecoderRegistry fills the type from value.getClass().
 */
package tpms.sdk.bluetooth.link.bus;

/**
 * One decoded frame: the class of its payload and the payload itself.
 */
public class BusMessage {

    private final Class<?> type;
    private final Object value;

    public BusMessage(Class<?> type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}

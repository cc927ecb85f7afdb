package tpms.sdk.bluetooth.link.bus;

/**
 * PROVISIONAL (issue 4 branch): replaced by issue 3's BusMessage at merge.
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

package sdk.shared.lib.api.vehicle;

/**
 * Stand-in for the vehicle platform SDK's table of payload value types (outside code no registry
 * serves), for the FMS topics this app reads.
 */
public final class PayloadTypes {

    private PayloadTypes() {
    }

    /**
     * @return the value class of the topic's payloads, null for a topic not listed here
     */
    public static Class<?> typeOf(int id) {
        switch (id) {
            case 1010: // total vehicle distance
                return Long.class;
            case 1004: // current fuel consumption
            case 1005: // engine speed
            case 1011: // vehicle speed
            case 1012: // vehicle weight
                return Float.class;
            case 1001: // brake switch state
            case 1006: // fuel level
            case 1013: // clutch switch state
            case 1014: // accelerator pedal position
                return Integer.class;
            default:
                return null;
        }
    }
}

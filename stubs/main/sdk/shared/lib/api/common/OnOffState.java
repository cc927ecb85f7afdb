package sdk.shared.lib.api.common;

/**
 * Stand-in for the vehicle platform SDK's on/off state (outside code no registry serves): the
 * state code the platform sends, 1 meaning on.
 */
public final class OnOffState {

    private final int code;

    private OnOffState(int code) {
        this.code = code;
    }

    public static OnOffState fromCode(int code) {
        return new OnOffState(code);
    }

    public int getCode() {
        return code;
    }
}

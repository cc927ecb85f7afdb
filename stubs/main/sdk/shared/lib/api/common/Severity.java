package sdk.shared.lib.api.common;

/**
 * Stand-in for the vehicle platform SDK's severity (outside code no registry serves): the code
 * the platform sends, kept as it is.
 */
public final class Severity {

    private final int code;

    private Severity(int code) {
        this.code = code;
    }

    public static Severity fromCode(int code) {
        return new Severity(code);
    }

    public int getCode() {
        return code;
    }
}

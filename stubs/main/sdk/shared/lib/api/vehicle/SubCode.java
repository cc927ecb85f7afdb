package sdk.shared.lib.api.vehicle;

import sdk.shared.lib.api.common.Severity;

/**
 * Stand-in for the vehicle platform SDK's sub code value (outside code no registry serves).
 */
public final class SubCode {

    private final int code;
    private final Severity severity;

    public SubCode(int code, Severity severity) {
        this.code = code;
        this.severity = severity;
    }

    public int getCode() {
        return code;
    }

    public Severity getSeverity() {
        return severity;
    }
}

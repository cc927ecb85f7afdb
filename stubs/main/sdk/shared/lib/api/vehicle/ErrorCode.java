package sdk.shared.lib.api.vehicle;

/**
 * Stand-in for the vehicle platform SDK's error code (outside code no registry serves): the code
 * and sub code the platform sends.
 */
public final class ErrorCode implements ErrorInfo {

    private final int code;
    private int subCode;

    private ErrorCode(int code) {
        this.code = code;
    }

    public static ErrorCode fromCode(int code) {
        return new ErrorCode(code);
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    @Override
    public String getMessage() {
        return "Vehicle error " + code + ", sub code " + subCode;
    }
}

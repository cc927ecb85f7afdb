package sdk.shared.lib.api.vehicle;

/**
 * Stand-in for the vehicle platform SDK's payload category (outside code no registry serves):
 * the code the platform sends, kept as it is.
 */
public final class Category {

    private final int code;

    private Category(int code) {
        this.code = code;
    }

    public static Category fromCode(int code) {
        return new Category(code);
    }

    public int getCode() {
        return code;
    }
}

package sdk.shared.lib.api.vehicle;

/**
 * Stand-in for the vehicle platform SDK's error as its listeners see it (outside code no
 * registry serves).
 */
public interface ErrorInfo {

    String getMessage();
}

package sdk.shared.lib.api.vehicle;

/**
 * Stand-in for the vehicle platform SDK's kind of payload (outside code no registry serves).
 */
public enum PayloadKind {
    TYPED
}

package sdk.shared.lib.api.vehicle;

/**
 * Stand-in for the vehicle platform SDK's payload (outside code no registry serves).
 */
public interface Payload {

    PayloadKind getKind();
}

package com.norsalin.sdk.lib.android.vehicle;

import sdk.shared.lib.api.vehicle.ErrorInfo;
import sdk.shared.lib.api.vehicle.Payload;

/**
 * Implement this interface in certain class if vehicle information is intent
 *
 */
public interface VehicleListener {
    /**
     * onPayload and onError arrive through a Handler, not on binder threads.
     */
    void onConnected();

    void onPayload(Payload aPayload);

    void onDisconnected();

    void onError(ErrorInfo anError);
}

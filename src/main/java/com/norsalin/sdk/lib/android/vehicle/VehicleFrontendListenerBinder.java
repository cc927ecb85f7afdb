/*
 * Receives vehicle messages and errors from the service over Binder and hands them to a
 * VehicleListener on the handler's thread. Each deliver call wraps its argument in a Handler
 * message, errors under what -1000 and payloads under their payload id, and handleMessage unwraps
 * it and calls onError or onPayload.
 */
package com.norsalin.sdk.lib.android.vehicle;

import android.os.Handler;
import android.os.Message;

import sdk.shared.lib.api.util.log.PdLog;

final class VehicleFrontendListenerBinder extends VehicleFrontendListener.VehicleFrontendListenerStub {


    /**
     * Built with Handler's no-argument constructor, so it runs on the Looper of the thread that
     * creates this binder, which is the thread calling connect.
     */
    private static class ListenerHandler extends Handler {

        private final VehicleListener listener;

        ListenerHandler(final VehicleListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            PdLog.debug("VehicleFrontendListener", "handleMessage: " + msg);
            if (null != listener) {
                // -1000 marks an error message, any other value is a payload id
                if (-1000 == msg.what) {
                    listener.onError(((VehicleError)msg.obj).getError());
                } else {
                    listener.onPayload(((VehicleMessage)msg.obj).getPayload());
                }
            }
        }
    }
    private final ListenerHandler handler;

    public VehicleFrontendListenerBinder(final VehicleListener listener) {
        handler = new ListenerHandler(listener);
    }

    @Override
    public void deliverError(final VehicleError error) {
        PdLog.debug("VehicleFrontendListener", "onError: " + error.getError());
        Message msg;
        msg = handler.obtainMessage(-1000, error);
        // Posting returns at once, so the Binder thread does not wait for the listener.
        handler.sendMessage(msg);
    }

    @Override
    public void deliverMessage(final VehicleMessage aMessage) {
        PdLog.debug("VehicleFrontendListener", "handleVehicleMessage: " + aMessage.getPayload());
        Message msg;
        msg = handler.obtainMessage(aMessage.getPayloadId(), aMessage);
        handler.sendMessage(msg);
    }
}

/*
 * Defines the callback interface the vehicle service uses to push messages and errors to a client,
 * together with the receiving Binder stub. The service sends a transaction code with a parcel;
 * onTransact checks the interface token, rebuilds the VehicleMessage or VehicleError and calls the
 * matching abstract method, which a subclass implements.
 */
package com.norsalin.sdk.lib.android.vehicle;

import android.os.IBinder;

/**
 * Interface for the vehicle frontend listener
 *
 */
public abstract interface VehicleFrontendListener extends android.os.IInterface {

    // this is the local implementation of aidl file
    abstract class VehicleFrontendListenerStub extends android.os.Binder implements com.norsalin.sdk.lib.android.vehicle.VehicleFrontendListener {

        public VehicleFrontendListenerStub() {
            // Attaching under DESCRIPTOR lets queryLocalInterface return this object directly when
            // caller and stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_deliverMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    final VehicleMessage message;
                    // A leading non-zero int means a message parcel follows; zero means the sender
                    // passed null, which is then delivered as null.
                    if (0 != data.readInt()) {
                        message = com.norsalin.sdk.lib.android.vehicle.VehicleMessage.CREATOR.createFromParcel(data);
                    } else {
                        message = null;
                    }
                    this.deliverMessage(message);
                    return true;
                }
                case TRANSACTION_deliverError: {
                    data.enforceInterface(DESCRIPTOR);
                    final com.norsalin.sdk.lib.android.vehicle.VehicleError errorMessage;
                    if (0 != data.readInt()) {
                        errorMessage = VehicleError.CREATOR.createFromParcel(data);
                    } else {
                        errorMessage = null;
                    }
                    this.deliverError(errorMessage);
                    return true;
                }
            }
            // Codes not handled above, such as unknown ones, fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * These codes must match the sending side: message is FIRST_CALL_TRANSACTION, error is one
         * above it.
         */
        static final int TRANSACTION_deliverError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_deliverMessage = IBinder.FIRST_CALL_TRANSACTION + 0;
    }


    String DESCRIPTOR = "com.norsalin.sdk.lib.android.vehicle.IVehicleFrontendListener";

    /**
     * Method for deliver an error of vehicle status
     * @param error
     */
    void deliverError(VehicleError error);

    /**
     * Method for deliver the vehicle status
     * @param message vehicle state information
     */
    void deliverMessage(VehicleMessage message);

  }

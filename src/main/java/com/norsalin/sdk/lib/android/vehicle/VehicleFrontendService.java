/*
 * Defines the calls a client makes on the vehicle service and the client-side proxy that turns
 * them into Binder transactions. asInterface picks the implementation: null for a null binder, the
 * object itself when it lives in this process under DESCRIPTOR, and otherwise a proxy around the
 * remote binder. Each proxy method fills a fresh parcel with the interface token, the listener's
 * binder and any topic data, sends it one-way and recycles the parcel.
 */
package com.norsalin.sdk.lib.android.vehicle;

import android.os.RemoteException;

public abstract interface VehicleFrontendService extends android.os.IInterface {

    // this is the local implementation of the vehicleFrontendService aidl file
    abstract class VehicleFrontendServiceStub extends android.os.Binder implements VehicleFrontendService {

        public static VehicleFrontendService asInterface(android.os.IBinder obj) {
            if ((obj==null)) {
                return null;
            }
            // queryLocalInterface finds an object only if it was attached under this same
            // DESCRIPTOR in this process.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof VehicleFrontendService))) {
                return ((VehicleFrontendService)iin);
            }
            return new VehicleFrontendServiceStub.VehicleFrontendServiceProxy(obj);
        }

        /**
         * private class VehicleFrontendServiceProxy
         */
        private static class VehicleFrontendServiceProxy implements VehicleFrontendService {

            /**
             * constructor of class
             * @param remote
             */
            VehicleFrontendServiceProxy(android.os.IBinder remote) {
                mRemote = remote;
            }


            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerForTopic(VehicleFrontendListener listener, int topic) throws RemoteException {
                // Parcel.obtain takes a parcel from a pool; the finally block returns it even when
                // transact throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The listener travels as a binder reference, so the service can later call
                    // deliverMessage and deliverError on it; a null listener is sent as a null
                    // binder.
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    data.writeInt(topic);
                    // FLAG_ONEWAY makes transact return without waiting for the service, so no
                    // reply parcel is passed or read and service-side outcomes never reach the
                    // caller.
                    mRemote.transact(VehicleFrontendServiceStub.TRANSACTION_registerForTopic, data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void registerForTopics(VehicleFrontendListener listener, int[] topics) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    // writeIntArray writes the length before the values, so the whole array
                    // travels as one field.
                    data.writeIntArray(topics);
                    mRemote.transact(VehicleFrontendServiceStub.TRANSACTION_registerForTopics, data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }

            @Override
            public void unregisterFromAllTopics(VehicleFrontendListener listener) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    // Only the token and the listener binder are sent, with no topic data.
                    mRemote.transact(VehicleFrontendServiceStub.TRANSACTION_unregisterFromAllTopics, data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    data.recycle();
                }
            }

            private android.os.IBinder mRemote;
        }

        /**
         * These numbers must match the service's dispatch: single topic is FIRST_CALL_TRANSACTION,
         * the array form one above, and unregister three above, leaving +2 unused here.
         */
        static final int TRANSACTION_registerForTopic = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerForTopics = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterFromAllTopics = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
    }

    static final String DESCRIPTOR = "com.norsalin.sdk.lib.android.vehicle.IVehicleFrontendService";

    /**
     * Method for registration to multipe vehicle topics
     * @param listener listener informed on the corresponding vehicle topic
     * @param topics array of vehicle topics
     * @throws RemoteException
     */
    public void registerForTopics(VehicleFrontendListener listener, int[] topics) throws android.os.RemoteException;

    /**
     * Method for unregistration from all vehicle topics
     * @param listener listener informed on the corresponding vehicle topic
     * @throws RemoteException
     */
    public void unregisterFromAllTopics(VehicleFrontendListener listener) throws android.os.RemoteException;

    /**
     * Method for registration to vehicle topics
     * @param listener listener informed on the corresponding vehicle topic
     * @param topic vehicle topic
     * @throws RemoteException
     */
    public void registerForTopic(VehicleFrontendListener listener, int topic) throws android.os.RemoteException;

}

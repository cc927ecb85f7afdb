/*
 * Defines a one-method Binder interface that carries an int result code and an optional Bundle
 * between processes. CallbackStub is the receiving side: it registers itself under the descriptor
 * string and unpacks incoming calls in onTransact, while its nested Proxy is the sending side that
 * packs the same fields into a Parcel and sends them without waiting. asInterface picks between
 * them, returning the local object when the binder lives in the caller's process.
 */
package ipc.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultCallback extends IInterface
{
    void onResult(final int resultCode, final Bundle resultData);
    
    public abstract static class CallbackStub extends Binder implements IResultCallback
    {
        private static class Proxy implements IResultCallback
        {
            private IBinder remote;
            
            Proxy(final IBinder remote) {
                this.remote = remote;
            }
            
            public IBinder asBinder() {
                return this.remote;
            }
            
            @Override
            public void onResult(final int resultCode, final Bundle resultData) {
                // Parcels the result in the order the stub's onTransact reads it, one way.
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply means transact returns without waiting, and
                    // failures inside the receiver's onResult never reach this caller.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // the receiving process is gone, so the result has no one to go to
                } finally {
                    data.recycle();
                }
            }
        }
        
        /**
         * Lets queryLocalInterface return this object for the descriptor, which asInterface relies
         * on in the same process.
         */
        public CallbackStub() {
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }
        
        /**
         * Returns null for a null binder, the local stub when one is registered under the
         * descriptor, and otherwise a Proxy that parcels every call.
         */
        public static IResultCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (queryLocalInterface != null && queryLocalInterface instanceof IResultCallback) {
                return (IResultCallback)queryLocalInterface;
            }
            return new Proxy(binder);
        }
        
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
                case IBinder.FIRST_CALL_TRANSACTION: {
                    // Throws SecurityException if the sender's interface token differs from this
                    // descriptor.
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    // Reads in the proxy's write order: resultCode 3 with no Bundle arrives as
                    // ints 3 then 0 and calls onResult(3, null).
                    this.onResult(data.readInt(), (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                }
            }
        }
    }
}

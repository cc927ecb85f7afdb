/*
 * Makes a result callback that can travel in a Parcel: writing it sends the binder of a lazily
 * created ResultCallbackImpl, and reading it back yields an IResultCallback for that binder.
 * Results arriving through the binder go to onReceiveResult, posted to the handler when one is set
 * and called directly otherwise. onReceiveResult is empty and protected, so a result has an effect
 * only in a subclass that overrides it.
 */
package ipc.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable
{
    public static final Parcelable.Creator<ParcelableResultReceiver> CREATOR;
    final Handler handler;
    IResultCallback receiver;
    
    static {
        CREATOR = new Parcelable.Creator<ParcelableResultReceiver>() {
            @Override
            public ParcelableResultReceiver createFromParcel(final Parcel parcel) {
                return new ParcelableResultReceiver(parcel);
            }

            @Override
            public ParcelableResultReceiver[] newArray(final int size) {
                return new ParcelableResultReceiver[size];
            }
        };
    }
    
    /**
     * A copy read from a parcel never has a handler. If the parcel held a null binder, receiver stays
     * null.
     */
    ParcelableResultReceiver(final Parcel parcel) {
        this.handler = null;
        this.receiver = IResultCallback.CallbackStub.asInterface(parcel.readStrongBinder());
    }
    
    protected void onReceiveResult(final int resultCode, final Bundle resultData) {
    }
    
    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    
    /**
     * Synchronized so concurrent writes create at most one ResultCallbackImpl; later writes send
     * that same binder, so every unparcelled copy reaches one callback object.
     */
    public void writeToParcel(final Parcel parcel, final int flags) {
        synchronized (this) {
            // A copy read from a parcel already holds the sender's receiver and forwards it
            // unchanged; only a null receiver gets a new local stub.
            if (this.receiver == null) {
                this.receiver = new ResultCallbackImpl();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }
    
    class ResultCallbackImpl extends IResultCallback.CallbackStub
    {
        public void onResult(final int resultCode, final Bundle resultData) {
            final Handler handler = ParcelableResultReceiver.this.handler;
            // With no handler, onReceiveResult runs on whichever thread delivered the binder call.
            if (handler != null) {
                handler.post(new ParcelableResultReceiver.ResultRunnable(resultCode, resultData));
            }
            else {
                ParcelableResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }
    
    class ResultRunnable implements Runnable
    {
        final int resultCode;
        final Bundle resultData;
        
        ResultRunnable(final int resultCode, final Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
        
        public void run() {
            ParcelableResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }
}

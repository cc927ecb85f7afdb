package com.norsalin.sdk.android.vehicle;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowApplication;

import java.util.LinkedHashSet;
import java.util.Set;

import sdk.shared.lib.api.vehicle.PayloadTypes;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the vehicle platform app's vehicle service, a host program that is not here: the
 * binder that binding com.norsalin.sdk.android.vehicle.VehicleBindingService of the platform
 * package hands out. It reads the client's register/unregister transactions and sends the
 * payloads and errors its caller gives it to the registered listener, for subscribed topics only.
 */
public final class VehicleBindingService extends Binder {

    public static final String PLATFORM_PACKAGE = "com.norsalin.android.dispopilot.guide2";

    private static final String SERVICE_DESCRIPTOR = "com.norsalin.sdk.lib.android.vehicle.IVehicleFrontendService";
    private static final String LISTENER_DESCRIPTOR = "com.norsalin.sdk.lib.android.vehicle.IVehicleFrontendListener";

    public final Set<Integer> topics = new LinkedHashSet<>();
    private IBinder listener;

    /**
     * Installs the platform package and makes the service's binding hand out a new stand-in.
     */
    public static VehicleBindingService install(Application app) {
        final PackageInfo info = new PackageInfo();
        info.packageName = PLATFORM_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        final VehicleBindingService service = new VehicleBindingService();
        final ComponentName name = new ComponentName(PLATFORM_PACKAGE, VehicleBindingService.class.getName());
        final Intent intent = new Intent("com.norsalin.sdk.api.VEHICLE").setComponent(name);
        final ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent, name, service);
        return service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(SERVICE_DESCRIPTOR);
        listener = data.readStrongBinder();
        switch (code - FIRST_CALL_TRANSACTION) {
            case 0: // registerForTopic
                topics.add(data.readInt());
                break;
            case 1: // registerForTopics
                for (int topic : data.createIntArray()) {
                    topics.add(topic);
                }
                break;
            case 3: // unregisterFromAllTopics
                topics.clear();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Sends a payload in the platform's message parcel; value null is sent as the type's null marker.
     */
    public void deliver(int id, Object value, long timestamp, int category) throws RemoteException {
        if (!topics.contains(id)) {
            return;
        }
        final Parcel data = start();
        data.writeInt(id);
        final Class<?> type = PayloadTypes.typeOf(id);
        if (Float.class.equals(type)) {
            data.writeFloat(null != value ? (Float) value : Float.NaN);
        } else if (Integer.class.equals(type)) {
            data.writeInt(null != value ? (Integer) value : Integer.MIN_VALUE);
        } else if (Long.class.equals(type)) {
            data.writeLong(null != value ? (Long) value : Long.MIN_VALUE);
        }
        data.writeLong(timestamp);
        data.writeInt(category);
        send(FIRST_CALL_TRANSACTION, data);
    }

    /**
     * Sends an error in the platform's error parcel.
     */
    public void deliverError(int code, int subCode) throws RemoteException {
        final Parcel data = start();
        data.writeInt(code);
        data.writeInt(subCode);
        send(FIRST_CALL_TRANSACTION + 1, data);
    }

    private Parcel start() {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken(LISTENER_DESCRIPTOR);
        data.writeInt(1); // not null
        return data;
    }

    private void send(int code, Parcel data) throws RemoteException {
        try {
            listener.transact(code, data, null, FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}

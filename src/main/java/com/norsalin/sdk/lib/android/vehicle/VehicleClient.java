/*
 * Binds an app to the platform's remote vehicle service and manages topic subscriptions through
 * one shared instance. connect stores the listener and context, builds the service connection and
 * the listener binder, and binds to a component in the package the resolver finds. The service
 * proxy is stored only later, in onServiceConnected, so isConnected and the topic methods work
 * only after that callback. All public methods and both connection callbacks lock on the single
 * instance, which keeps field updates ordered. disconnect unregisters, unbinds and clears every
 * field, after which connect may be called again.
 */
package com.norsalin.sdk.lib.android.vehicle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norsalin.sdk.lib.android.common.PlatformPackageResolver;
import com.norsalin.sdk.lib.android.common.PlatformResolverException;

import sdk.shared.lib.api.util.log.PdLog;

	/**
	 * Client for the remote vehicle service
	 *
	 */
public class VehicleClient {
	
	/**
	 * The constructor is private, so this is the only instance; the connection callbacks lock on
	 * it, which is the same monitor the synchronized methods use.
	 */
	public static final VehicleClient INSTANCE  = new VehicleClient();

	// proxy to the remote service, set once the service is connected
	private VehicleFrontendService service;
	/**
	 * Non-null from connect until disconnect; it blocks a second connect and gates both connection
	 * callbacks.
	 */
	private VehicleListener callback;
	// needed when binding to the remote service
	private Context context;
	/**
	 * The same object passed to bindService must later be passed to unbindService.
	 */
	private VehicleServiceConnection connection;
	// receives the messages of the remote service
	private VehicleFrontendListenerBinder listener;
	// set once bindService is called, whatever it returns: from then on the connection is unbound
	private boolean bound;

	private VehicleClient() {
	}

	/**
	 * options for connection of the vehicle service
	 * @param callback if vehicle status is intent
	 */
	public synchronized void connect(VehicleListener callback,Context context) throws VehicleClientException {
		// A second connect without a disconnect in between is rejected, even if the first bind has
		// not completed yet.
		if (null != this.callback) {
			PdLog.error("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "Client already connected!");
			throw new VehicleClientException("Client already connected!");
		}
		PdLog.debug("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "connect");

		this.callback = callback;
		this.context = context;
		connection = new VehicleServiceConnection();
		// The binder wraps the listener and is sent to the service with each register or
		// unregister call, so the service has a reference to call back on.
		listener = new VehicleFrontendListenerBinder(callback);
		bindService();

	}

	/**
	 * options for bind the vehicle service
	 */
	private void bindService() throws VehicleClientException {
		PdLog.verbose("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "bindService");
		try {
			// The action plus an explicit component name the target exactly; only the package
			// varies, taken from the resolver.
			final Intent intent = new Intent("com.norsalin.sdk.api.VEHICLE");
			final String thePackage = PlatformPackageResolver.resolvePlatformPackage(context);
			intent.setComponent(new ComponentName(thePackage, "com.norsalin.sdk.android.vehicle.VehicleBindingService"));
			bound = true;
			// BIND_AUTO_CREATE starts the service if it is not running; a true result only means
			// the bind was accepted, and the proxy arrives later in onServiceConnected.
			final boolean doBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			if (!doBind) {
                PdLog.warning("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "VehicleService was not bound!");
				throw new VehicleClientException("Could not bind to API Service");
			}
        } catch (SecurityException e) {
            PdLog.exception("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "Bind VehicleService failed.", e);
            throw new VehicleClientException("No permission for binding the VehicleService.", e);
        } catch (PlatformResolverException e) {
            PdLog.exception("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "Bind VehicleService failed.", e);
            throw new VehicleClientException("Could not find VehicleService to bind to", e);
        }
    }

	public synchronized void disconnect() {
			PdLog.debug("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "disconnect");
			// Unregistering is best effort: a RemoteException is only logged and teardown
			// continues.
			if (isConnected()) {
				try {
					PdLog.verbose("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "unregisterFromAllTopics");
					service.unregisterFromAllTopics(listener);
				} catch (RemoteException e) {
					PdLog.exception("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "unregisterFromAllTopics failed", e);
				}
			}
			if (bound) {
				unbindService();
			}
			// Resetting every field returns the client to its initial state, so connect accepts a
			// new call and any late connection callback, which checks callback, does nothing.
			callback = null;
			connection = null;
			context = null;
			setService(null);
			listener = null;
			bound = false;
	}

	public synchronized boolean isConnected() {
		// True only between onServiceConnected and disconnect; a successful bind alone is not
		// enough.
		return (service != null);
	}

	/**
	 * Use this method only if vehicle state information is needed
	 * @param topics status information to be interested of
	 */
	public synchronized void registerForTopics(int... topics) throws VehicleClientException {
		checkConnected();
		if (null == topics || topics.length == 0) {
			throw new VehicleClientException("No topics specified");
		}
		try {
			// One topic uses the single-topic transaction, more use the array transaction; for
			// example registerForTopics(5) sends registerForTopic(listener, 5).
			if (topics.length == 1) {
				service.registerForTopic(listener, topics[0]);
			} else {
				service.registerForTopics(listener, topics);
			}
		} catch (RemoteException e) {
			throw new VehicleClientException("registerForTopics failed.", e);
		}
	}

	/**
	 * Method to unregister all vehicle information topics
	 *
	 */
	public synchronized void unregisterFromAllTopics() throws VehicleClientException {
		checkConnected();
		try {
			service.unregisterFromAllTopics(listener);
		} catch (RemoteException e) {
			throw new VehicleClientException("unregisterFromAllTopics failed.", e);
		}
	}

        private void unbindService() {
		
		PdLog.verbose("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "unbindService");
		// Uses the context and connection stored by connect, so it must run before disconnect
		// clears them.
		context.unbindService(connection);
	}
	
	private void checkConnected() throws VehicleClientException {
		if (!isConnected()) {
			PdLog.error("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "checkConnected: not connected to remote service");
			throw new VehicleClientException("Not connected to remote service");
		}
	}

    /**
     * The lock is reentrant, so calls from disconnect and from onServiceConnected, which already
     * hold the instance lock, do not block.
     */
    private synchronized void setService(final VehicleFrontendService aService) {
        service = aService;
    }

    private class VehicleServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The proxy is set only while a callback is registered, so a connection completing
			// after disconnect leaves the client disconnected; onConnected runs on the same thread
			// with the lock held, so it may call registerForTopics directly.
			synchronized (VehicleClient.INSTANCE) {
				PdLog.debug("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "onServiceConnected: " + name);
				if (null != callback) {
					setService(VehicleFrontendService.VehicleFrontendServiceStub.asInterface(binder));
					callback.onConnected();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			synchronized (VehicleClient.INSTANCE) {
				PdLog.debug("com.norsalin.sdk.lib.android.vehicle.VehicleClient", "onServiceDisconnected: " + name);
				// Only the listener is told; the stored proxy and other fields are left as they
				// are.
				if (null != callback) {
					callback.onDisconnected();
				}
			}
		}
	}
}

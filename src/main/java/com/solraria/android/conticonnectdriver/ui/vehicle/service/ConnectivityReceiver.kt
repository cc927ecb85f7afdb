package com.solraria.android.conticonnectdriver.ui.vehicle.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Receiver which will be notified whenever the system's general network connectivity state changes.
 * Gives back information on whether a connection is established or being established,
 * or whether there is no network connectivity.
 * Extends [BroadcastReceiver].
 * @param context Context used to obtain the connectivity system service.
 */
class ConnectivityReceiver(context: Context) : BroadcastReceiver() {

    /**
     * The constructor context is used only to look up the service and is not kept.
     */
    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var listener: ConnectivityListener? = null
    private var connected = false

    init {

        // The state is computed at construction, so setListener can report it before any broadcast
        // arrives.
        updateConnectionState()
    }


    /**
     * Interface to be implemented by any object willing to support notifications
     * on changes of the system's overall connectivity state.
     */
    interface ConnectivityListener {


        /**
         * Callback implementation which will be called whenever a network connection has
         * been established successfully.
         * This method relays a successful connection change to the executing listener.
         *
         */
        fun onConnected()


        /**
         * Callback implementation which will be called whenever a network connection has
         * been lost.
         * This method relays a disconnect to the executing listener.
         *
         */
        fun onDisconnected()
    }

    /**
     * Notifies the current [listener] with the current connectivity state.
     */
    private fun notifyListener() {
        listener?.let {
            if (connected) {
                it.onConnected()
            } else {
                it.onDisconnected()
            }
        }
    }

    /**
     * Updates the current connection state in order to reflect the current situation of the
     * underlying connectivity system service.
     *
     * @return `true` if the new connection state differs from the old one, `false` otherwise.
     */
    private fun updateConnectionState(): Boolean {
        val oldConnected = connected
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A network that is still connecting already counts as connected. No active network means
        // disconnected.
        connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting

        // Reporting only changes keeps onReceive from notifying on repeated broadcasts with the
        // same state.
        return oldConnected != connected
    }

    /**
     * Enables registering this broadcast receiver to gather information
     * from the current connectivity state of the system.
     * @param context Context to register this receiver with.
     */
    fun register(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        // Each register call must be matched by unregister on the same context. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        context.registerReceiver(this, intentFilter)
    }

    /**
     * Sets a listener and notifies the listener using the current connectivity state
     */
    fun setListener(connectivityListener: ConnectivityListener?) {
        listener = connectivityListener
        // A new listener hears the current state at once, even without a change. Passing null only
        // stops notifications.
        notifyListener()
    }

    /**
     * Unregisters this receiver from all intent filters.
     * Disabling the receiving of any connectivity changes.
     * @param context Context this receiver was registered with.
     */
    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val extras = intent?.extras
        // Broadcasts without extras are ignored. Short-circuiting skips the state refresh for
        // them.
        if (extras != null && updateConnectionState()) {
            notifyListener()
        }
    }
}

package com.solraria.android.conticonnectdriver.ui.notification

/**
 *  what is the current state of the service
 */

sealed class ServiceState {
    /**
     * defines a state of the CcdService in which it is actively checking incoming data
     * @param text contains a short description about the current service state as already translated text
     */
    class ActiveState(val text: String?, val locationTracking: Boolean) : ServiceState()


    /**
     * defines a state of the CcdService in which it is currently not checking for incoming data
     */
    object InactiveState : ServiceState()

}

/*
 * Creates the Bluetooth implementation of LinkController, a new instance per call.
 */
package com.solraria.android.conticonnectdriver.connection

import bluetooth.link.BluetoothLinkController
import bluetooth.link.LinkController

class CpcFactory {
    fun createCpc(): LinkController = BluetoothLinkController()
}

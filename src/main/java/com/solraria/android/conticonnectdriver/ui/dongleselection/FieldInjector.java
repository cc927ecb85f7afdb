package com.solraria.android.conticonnectdriver.ui.dongleselection;

import android.bluetooth.BluetoothAdapter;

import com.f2prateek.rx.preferences2.Preference;

/**
 * Sets the injected Bluetooth adapter and selected address preference on a
 * {@link DongleSelectionDialogFragment}.
 */
public final class FieldInjector {
    /**
     * Writes straight into the fragment's fields with no null check, so those fields must stay
     * visible from this package.
     */
    public static void setBluetoothAdapter(DongleSelectionDialogFragment obj,
                                           BluetoothAdapter adapter) {
        obj.bluetoothAdapter = adapter;
    }

    public static void setSelectedAddressStore(DongleSelectionDialogFragment obj, Preference<String> address) {
        obj.selectedAddressStore = address;
    }
}

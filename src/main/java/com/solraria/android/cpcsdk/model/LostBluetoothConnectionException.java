package com.solraria.android.cpcsdk.model;

/**
 * Exception thrown when the connection over Bluetooth with the device was lost.
 */
public class LostBluetoothConnectionException extends Exception {

    /**
     * Constructor
     */
    public LostBluetoothConnectionException() {
    }

    /**
     * Constructor with root exception
     * @param e the exception that cause the problem
     */
    public LostBluetoothConnectionException(Exception e) {
        // Keeps e as the cause; the message becomes e.toString(), or null when e is null.
        super(e);
    }
}

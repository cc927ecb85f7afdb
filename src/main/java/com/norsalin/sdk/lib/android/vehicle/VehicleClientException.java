package com.norsalin.sdk.lib.android.vehicle;

public class VehicleClientException extends Exception {

    /**
     * constructor of class
     *
     * @param msg the detail message
     * @param t the cause
     */
    public VehicleClientException(String msg, Throwable t) {
        super(msg, t);
    }

    /**
     * The no-argument form leaves both message and cause null.
     */
    public VehicleClientException() {
        super();
    }

    /**
     * constructor of class
     *
     * @param msg the detail message
     */
    public VehicleClientException(String msg) {
        super(msg);
    }
}

package com.norsalin.sdk.lib.android.common;

/**
 * Platform Resolver Exception is thrown if the Platform package name could not be determined
 */
public class PlatformResolverException extends Exception {

    /**
     * constructor of class
     *
     * @param detailMessage the detail message
     */
    public PlatformResolverException(String detailMessage) {
        // Carries only a message; no cause is attached.
        super(detailMessage);
    }
}

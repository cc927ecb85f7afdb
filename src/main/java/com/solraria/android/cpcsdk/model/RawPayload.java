/*
 * Pairs an integer payload type with its raw bytes, comparing and hashing the bytes by content
 * through Arrays.
 */
package com.solraria.android.cpcsdk.model;

import java.util.Arrays;

/**
 * Raw payload object
 */
public class RawPayload {
    private final int payloadType;
    private final byte[] payload;

    public RawPayload(int payloadType, byte[] payload) {
        this.payloadType = payloadType;
        // The array is kept by reference and getPayload returns that same array, so later writes
        // to it by any holder change the results of equals and hashCode.
        this.payload = payload;
    }

    /**
     * @return the payload bytes
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * @return the payload type
     */
    public int getPayloadType() {
        return payloadType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RawPayload)) return false;

        RawPayload that = (RawPayload) o;

        if (payloadType != that.payloadType) return false;
        return Arrays.equals(payload, that.payload);
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= payloadType;
        h *= 1000003;
        h ^= Arrays.hashCode(payload);
        return h;
    }
}

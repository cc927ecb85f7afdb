/*
 * Immutable value holder. Both fields are set once in the constructor and only read afterwards
 * through the getters, and neither the text nor the count is validated.
 */
package com.solraria.android.cpcsdk.model;

/**
 * Announcement of a multi-packet transfer (J1939 TP.CM): the PGN it carries, as hex text, and its packet count.
 */
public class VersionInfo {
    private final String protocol;
    private final int payloadCount;

    public VersionInfo(String protocol, int payloadCount) {
        this.protocol = protocol;
        this.payloadCount = payloadCount;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getPayloadCount() {
        return payloadCount;
    }
}

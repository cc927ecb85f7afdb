package com.solraria.android.conticonnectdriver.dataprotection;

/**
 * Stores all IDs to the resources of the data protection flavored views.
 */
public final class DataProtectionIds {

    /** The ID of the title string resource. */
    public static final int titleId = 2131755107;
    /** The ID of the message string resource. */
    public static final int messageId = 2131755108;
    /** The ID of the button string resource. */
    public static final int buttonId = 2131755109;

}

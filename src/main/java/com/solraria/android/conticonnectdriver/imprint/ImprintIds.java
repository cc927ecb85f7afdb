package com.solraria.android.conticonnectdriver.imprint;

/**
 * Stores all IDs to the resources of the imprint flavored views.
 */
public final class ImprintIds {

    /** The ID of the header string resource. */
    public static final int headerId = 2131755100;
    /** The ID of the footer string resource. */
    public static final int footerId = 2131755235;
}

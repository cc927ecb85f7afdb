package com.solraria.android.conticonnectdriver.documentview;

/**
 * Holds the single string resource ID used by the document view.
 */
public final class DocumentViewStringIds {

    /** The ID of the string resource. */
    public static final int stringId = 2131755186;
}

package com.solraria.android.conticonnectdriver.documentview;

/**
 * Stores all IDs to the layout of the document view flavored views.
 */
public final class DocumentViewLayoutIds {

    /** The ID of the documents view layout resource. */
    public static final int layoutId = 2131492915;

}

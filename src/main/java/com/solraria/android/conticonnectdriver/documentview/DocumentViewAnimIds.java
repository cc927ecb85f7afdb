package com.solraria.android.conticonnectdriver.documentview;

/**
 * Stores all IDs to the resources of the document view flavored view.
 */
public final class DocumentViewAnimIds {

    /** The ID of the animation resource. */
    public static final int animationId = 2130771996;
}

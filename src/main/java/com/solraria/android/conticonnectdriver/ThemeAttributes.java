package com.solraria.android.conticonnectdriver;

/**
 * Holds one public array; its elements stay writable even though the field is final.
 */
public final class ThemeAttributes {
    // Attribute resource ids of a styleable.
    public static final int[] attributeIds = new int[]{2130968767, 2130969013, 2130969110, 2130969174, 2130969175};
}

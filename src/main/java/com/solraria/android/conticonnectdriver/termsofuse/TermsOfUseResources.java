package com.solraria.android.conticonnectdriver.termsofuse;

/**
 * Raw resource ids used by the terms of use screen.
 */
public final class TermsOfUseResources {
    /**
     * These are literal ints rather than R fields, so changes to the resources do not update them.
     */
    public static final int termsTitleId = 2131755254;
    public static final int termsBodyId = 2131755255;
    public static final int termsAcceptId = 2131755256;
}

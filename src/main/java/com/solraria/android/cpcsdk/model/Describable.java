package com.solraria.android.cpcsdk.model;

/**
 * Allows to define a value with description and recommendation.
 */

public interface Describable {
    /**
     * Implementations here return Res integer constants, not text.
     */
    int getDescription();
    int getRecommendation();
}

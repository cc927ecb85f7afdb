/*
 * Lists the states of automatic trailer learning, each tagged through Describable with a
 * description id and a recommendation id.
 */
package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

/**
 * Automatic trailer learning state
 */

public enum  AutomaticTrailerLearning implements Describable {
    /**
     * Every constant carries the same description and recommendation ids, so getDescription and
     * getRecommendation cannot tell the states apart; code that must distinguish them has to use
     * the constant itself.
     */
    ONGOING(Res.trailerLearningDescription, Res.noRecommendation),
    FINISHED_KNOWN_TRAILER(Res.trailerLearningDescription, Res.noRecommendation),
    FINISHED_NEW_TRAILER(Res.trailerLearningDescription, Res.noRecommendation),
    FINISHED_NO_TRAILER(Res.trailerLearningDescription, Res.noRecommendation),
    NOT_ACTIVE(Res.trailerLearningDescription, Res.noRecommendation),
    FINISHED_KNOWN_TRAILER_INCL_POSITIONS(Res.trailerLearningDescription, Res.noRecommendation),
    FINISHED_NEW_TRAILER_INCL_POSITIONS(Res.trailerLearningDescription, Res.noRecommendation);

    private final int description;
    private final int recommendation;

    AutomaticTrailerLearning(int description, int recommendation) {
        this.description = description;
        this.recommendation = recommendation;
    }

    @Override
    public int getDescription() {
        return this.description;
    }

    @Override
    public int getRecommendation() {
        return recommendation;
    }
}

/*
 * Enumerates three states of the tire monitoring system, each tagged through Describable with a
 * description id and a recommendation id.
 */
package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

/**
 * system states of the TTM tires system
 */
public enum SystemState implements Describable {
    OK(Res.okDescription, Res.noRecommendation),
    /**
     * Both non-OK states report no recommendation and differ only in their description ids.
     */
    SYSTEM_MALFUNCTION(Res.systemMalfunctionDescription, Res.noRecommendation),
    SYSTEM_DEACTIVATED(Res.systemDeactivatedDescription, Res.noRecommendation);

    private final int description;
    private final int recommendation;

    SystemState(int description, int recommendation) {
        this.description = description;
        this.recommendation = recommendation;
    }

    @Override
    public int getDescription() {
        return description;
    }

    @Override
    public int getRecommendation() {
        return recommendation;
    }

}

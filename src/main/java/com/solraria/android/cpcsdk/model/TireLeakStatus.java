/*
 * Four tire leak states, each returning a description code and a recommendation code from Res
 * through Describable. Only the leak state and the TTM position state carry their own
 * recommendation code rather than Res.noRecommendation.
 */
package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

@SuppressWarnings("unused")
public enum TireLeakStatus implements Describable {
    OK(Res.okDescription, Res.noRecommendation),
    TIRE_LEAK_DETECTED(Res.tireLeakDescription, Res.tireLeakRecommendation),
    TTM_LOOSE_OR_TURNED(Res.ttmPositionDescription, Res.ttmPositionRecommendation),
    NOT_SUPPORTED(Res.notSupportedDescription, Res.noRecommendation);

    private final int description;
    private final int recommendation;

    TireLeakStatus(int description, int recommendation) {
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

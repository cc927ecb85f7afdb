/*
 * Four data-reception states for a TTM, each mapped to a Res description code and recommendation
 * code that Describable returns. TTM_MUTE is the only state with its own recommendation; the
 * others use Res.noRecommendation.
 */
package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

@SuppressWarnings("unused")
public enum TtmDataStatus implements Describable {
    TTM_MUTE(Res.ttmMuteDescription, Res.ttmMuteRecommendation),
    OK(Res.okDescription, Res.noRecommendation),
    NO_TTM_DATA_SINCE_POWER_ON(Res.inactiveDescription, Res.noRecommendation),
    NOT_SUPPORTED(Res.notSupportedDescription, Res.noRecommendation);

    private final int description;
    private final int recommendation;

    TtmDataStatus(int description, int recommendation) {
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

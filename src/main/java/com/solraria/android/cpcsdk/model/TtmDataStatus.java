package com.solraria.android.cpcsdk.model;

import app.shared.res.text.TextIds;

/**
 * Each constant maps to description and recommendation text ids. Only TTM_MUTE has its own
 * recommendation; the others use the default one.
 */
@SuppressWarnings("unused")
public enum TtmDataStatus implements Describable {
    TTM_MUTE(TextIds.ttmMuteDescription, TextIds.ttmMuteRecommendation),
    OK(TextIds.okDescription, TextIds.defaultRecommendation),
    NO_TTM_DATA_SINCE_POWER_ON(TextIds.inactiveDescription, TextIds.defaultRecommendation),
    NOT_SUPPORTED(TextIds.notSupportedDescription, TextIds.defaultRecommendation);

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

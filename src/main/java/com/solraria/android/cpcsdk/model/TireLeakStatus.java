package com.solraria.android.cpcsdk.model;

import app.shared.res.text.TextIds;

/**
 * Each constant maps to description and recommendation text ids. TTM_LOOSE_OR_TURNED reuses the
 * TTM position texts also used by TtmPositionStatus. OK and NOT_SUPPORTED share the default
 * recommendation.
 */
@SuppressWarnings("unused")
public enum TireLeakStatus implements Describable {
    OK(TextIds.okDescription, TextIds.defaultRecommendation),
    TIRE_LEAK_DETECTED(TextIds.tireLeakDescription, TextIds.tireLeakRecommendation),
    TTM_LOOSE_OR_TURNED(TextIds.ttmPositionDescription, TextIds.ttmPositionRecommendation),
    NOT_SUPPORTED(TextIds.notSupportedDescription, TextIds.defaultRecommendation);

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

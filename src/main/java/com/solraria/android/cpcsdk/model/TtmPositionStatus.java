package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

/**
 * Enum for determination of TTM position.
 * OK: TTM position regular
 * TTM_LOOSE: TTM is loosely installed
 * TTM_TURNED: TTM is out of installation position
 * NOT_SUPPORTED: TTM position determination is not supported
 */
public enum TtmPositionStatus implements Describable {
    OK(Res.okDescription, Res.noRecommendation),
    /**
     * TTM_LOOSE and TTM_TURNED share the same description and recommendation ids, so the texts
     * cannot tell them apart. Use the constant itself to distinguish them.
     */
    TTM_LOOSE(Res.ttmPositionDescription, Res.ttmPositionRecommendation),
    TTM_TURNED(Res.ttmPositionDescription, Res.ttmPositionRecommendation),
    NOT_SUPPORTED(Res.notSupportedDescription, Res.noRecommendation);

    private final int description;
    private final int recommendation;

    TtmPositionStatus(int description, int recommendation) {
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

package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

/**
 * States of tire pressure monitoring system
 */
public enum TtmState implements Describable {
    /**
     * TTM not supported
     */
    NOT_SUPPORTED(Res.notSupportedDescription, Res.noRecommendation),
    /**
     * No TTM data since PowerOn Reset
     */
    NO_TTM_DATA_SINCE_POWER_ON(Res.noTtmDataDescription, Res.noTtmDataRecommendation);

    /**
     * Hold Res integer constants, fixed per constant.
     */
    private final int description;
    private final int recommendation;

    /**
     * NO_TTM_DATA_SINCE_POWER_ON shares its texts with TireAlarmAndWarning.TTM_MUTE.
     */
    TtmState(int description, int recommendation) {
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

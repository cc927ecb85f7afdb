/*
 * Enumerates alarm and warning states for a tire, each paired through Describable with a
 * description id and a recommendation id.
 */
package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

/**
 * Alarm and warning for the tires
 */

public enum TireAlarmAndWarning implements Describable {
    OK(Res.okDescription, Res.noRecommendation),
    UNDER_INFLATION_WARNING(Res.underPressureDescription, Res.underPressureRecommendation),
    UNDER_INFLATION_ALARM(Res.extremeUnderPressureDescription, Res.extremeUnderPressureRecommendation),
    TIRE_LEAK_ALARM(Res.tireLeakDescription, Res.tireLeakRecommendation),
    TTM_MUTE(Res.noTtmDataDescription, Res.noTtmDataRecommendation),
    TEMPERATURE_WARNING(Res.temperatureWarningDescription, Res.temperatureWarningRecommendation),
    /**
     * The two unknown states both map to the system-malfunction description with no
     * recommendation, so their texts are the same.
     */
    UNKNOWN_1(Res.systemMalfunctionDescription, Res.noRecommendation),
    UNKNOWN_2(Res.systemMalfunctionDescription, Res.noRecommendation),
    /**
     * Shares both ids with TEMPERATURE_WARNING, so the two temperature states produce identical
     * texts and only the constant tells them apart.
     */
    TTM_OVER_TEMPERATURE_WARNING(Res.temperatureWarningDescription, Res.temperatureWarningRecommendation);

    private final int description;
    private final int recommendation;

    TireAlarmAndWarning(int description, int recommendation) {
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

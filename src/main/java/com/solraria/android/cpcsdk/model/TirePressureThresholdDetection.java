package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

/**
 * Defines all possible states of the tire pressure threshold detection
 */
public enum TirePressureThresholdDetection implements Describable {
    /**
     * State not supported by the CPC
     */
    NOT_SUPPORTED_1(Res.notSupportedDescription, Res.noRecommendation),
    /**
     * State not supported by the CPC
     */
    NOT_SUPPORTED_2(Res.notSupportedDescription, Res.noRecommendation),
    NO_WARNING_PRESSURE(Res.okDescription, Res.noRecommendation),
    /**
     * Same texts as TireAlarmAndWarning.UNDER_INFLATION_WARNING.
     */
    UNDER_PRESSURE(Res.underPressureDescription, Res.underPressureRecommendation),
    EXTREME_UNDER_PRESSURE(Res.extremeUnderPressureDescription, Res.extremeUnderPressureRecommendation),
    /**
     * State not supported by the CPC
     */
    NOT_SUPPORTED_3(Res.notSupportedDescription, Res.noRecommendation),
    /**
     * Uses the same sensor-error texts as TtmData.getTtmDefectiveStatus.
     */
    SENSOR_ERROR(Res.sensorErrorDescription, Res.sensorErrorRecommendation),
    /**
     * Distinct from the NOT_SUPPORTED constants, which share one text among themselves; compare
     * constants, not descriptions.
     */
    NOT_AVAILABLE(Res.notAvailableDescription, Res.noRecommendation);

    /**
     * Res integer constants, fixed per constant.
     */
    private final int description;
    private final int recommendation;

    TirePressureThresholdDetection(int description, int recommendation) {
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

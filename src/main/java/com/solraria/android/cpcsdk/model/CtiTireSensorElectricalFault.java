package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

/**
 * Extended tire electrical fault, including Not Defined Fault, Low battery and value undefined
 */

public enum CtiTireSensorElectricalFault implements Describable {
    /**
     * No tire electrical fault
     */
    OK(Res.okDescription, Res.noRecommendation),
    /**
     * Not defined tire electrical fault
     */
    NOT_DEFINED_FAULT(Res.notDefinedFaultDescription, Res.noRecommendation),
    /**
     * Low sensor battery
     */
    LOW_BATTERY(Res.lowBatteryDescription, Res.lowBatteryRecommendation),
    /**
     * State not supported by the CPC
     */
    NOT_SUPPORTED(Res.notSupportedDescription, Res.noRecommendation);

    /**
     * Res integer constants; LOW_BATTERY is the only constant here with a recommendation.
     */
    private final int description;
    private final int recommendation;

    /**
     * Texts are fixed per constant; LOW_BATTERY shares them with TtmData.getBatteryFlagStatus.
     */
    CtiTireSensorElectricalFault(int description, int recommendation) {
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

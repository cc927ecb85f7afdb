/*
 * Lists four states of extended tire pressure measurement, each bound to a description code and a
 * recommendation code from Res that the Describable getters return. Every constant uses
 * Res.noRecommendation, so only the description differs between states.
 */
package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

/**
 * An enumeration specifying the extended tire pressure status
 * measurement status.
 */
public enum ExtendedTirePressureStatus implements Describable {
    NOT_USING_EXTENDED_TIRE_PRESSURE(Res.inactiveDescription, Res.noRecommendation),
    USING_EXTENDED_TIRE_PRESSURE(Res.okDescription, Res.noRecommendation),
    ERROR(Res.errorDescription, Res.noRecommendation),
    NOT_AVAILABLE_OR_NOT_SUPPORTED(Res.notSupportedDescription, Res.noRecommendation);

    private final int description;
    private final int recommendation;

    ExtendedTirePressureStatus(int description, int recommendation) {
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

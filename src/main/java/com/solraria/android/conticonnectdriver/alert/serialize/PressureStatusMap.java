/*
 * Gives a switch over TirePressureThresholdDetection fixed case numbers by storing 1, 2 and 3 at
 * the ordinals of three constants in a static int array.
 */
package com.solraria.android.conticonnectdriver.alert.serialize;

import com.solraria.android.cpcsdk.model.TirePressureThresholdDetection;

/**
 * Ordinal lookup table for switching over {@link PressureStatus}.
 */
public final class PressureStatusMap {
    /**
     * Entries default to 0. For example, EXTREME_UNDER_PRESSURE reads 2, while a constant not set
     * below reads 0.
     */
    public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$PressureStatus = new int[TirePressureThresholdDetection.values().length];

    static {
        $SwitchMap$com$continental$android$cpcsdk$model$PressureStatus[TirePressureThresholdDetection.UNDER_PRESSURE.ordinal()] = 1;
        $SwitchMap$com$continental$android$cpcsdk$model$PressureStatus[TirePressureThresholdDetection.EXTREME_UNDER_PRESSURE.ordinal()] = 2;
        $SwitchMap$com$continental$android$cpcsdk$model$PressureStatus[TirePressureThresholdDetection.SENSOR_ERROR.ordinal()] = 3;
    }
}

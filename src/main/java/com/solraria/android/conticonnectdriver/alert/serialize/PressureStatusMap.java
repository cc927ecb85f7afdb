package com.solraria.android.conticonnectdriver.alert.serialize;

import com.solraria.android.cpcsdk.model.PressureStatus;

/**
 * Ordinal lookup table for switching over {@link PressureStatus}.
 */
public final class PressureStatusMap {
    /**
     * Indexed by PressureStatus ordinal. Values 1 to 3 follow the order below and other statuses
     * read 0, so reordering the enum needs no change here.
     */
    public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$PressureStatus = new int[PressureStatus.values().length];

    static {
        $SwitchMap$com$continental$android$cpcsdk$model$PressureStatus[PressureStatus.UNDER_PRESSURE.ordinal()] = 1;
        $SwitchMap$com$continental$android$cpcsdk$model$PressureStatus[PressureStatus.EXTREME_UNDER_PRESSURE.ordinal()] = 2;
        $SwitchMap$com$continental$android$cpcsdk$model$PressureStatus[PressureStatus.SENSOR_ERROR.ordinal()] = 3;
    }
}

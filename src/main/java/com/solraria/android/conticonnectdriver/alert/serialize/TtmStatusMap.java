/*
 * Static int array indexed by TtmDataStatus ordinal: NO_TTM_DATA_SINCE_POWER_ON reads 1 and
 * TTM_MUTE reads 2.
 */
package com.solraria.android.conticonnectdriver.alert.serialize;

import com.solraria.android.cpcsdk.model.TtmDataStatus;

/**
 * Ordinal lookup table for switching over {@link TtmStatus}.
 */
public final class TtmStatusMap {
    public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$TtmStatus = new int[TtmDataStatus.values().length];

    static {
        // Any TtmDataStatus constant not set here keeps the array default 0.
        $SwitchMap$com$continental$android$cpcsdk$model$TtmStatus[TtmDataStatus.NO_TTM_DATA_SINCE_POWER_ON.ordinal()] = 1;
        $SwitchMap$com$continental$android$cpcsdk$model$TtmStatus[TtmDataStatus.TTM_MUTE.ordinal()] = 2;
    }
}

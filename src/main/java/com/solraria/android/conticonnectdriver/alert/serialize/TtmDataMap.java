/*
 * Static int array indexed by TtmState ordinal, in which only NO_TTM_DATA_SINCE_POWER_ON is set,
 * to 1; every other constant reads 0.
 */
package com.solraria.android.conticonnectdriver.alert.serialize;

import com.solraria.android.cpcsdk.model.TtmState;

/**
 * Ordinal lookup table for switching over {@link TtmData}.
 */
public final class TtmDataMap {
    public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$TtmData = new int[TtmState.values().length];

    static {
        $SwitchMap$com$continental$android$cpcsdk$model$TtmData[TtmState.NO_TTM_DATA_SINCE_POWER_ON.ordinal()] = 1;
    }
}

/*
 * Static int array indexed by TtmPositionStatus ordinal and set once at class initialization:
 * TTM_LOOSE reads 1, TTM_TURNED reads 2, and others read 0.
 */
package com.solraria.android.conticonnectdriver.alert.serialize;

import com.solraria.android.cpcsdk.model.TtmPositionStatus;

/**
 * Ordinal lookup table for switching over {@link TtmPosition}.
 */
public final class TtmPositionMap {
    /**
     * Sized to the enum, so every ordinal is in range.
     */
    public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$TtmPosition = new int[TtmPositionStatus.values().length];

    static {
        $SwitchMap$com$continental$android$cpcsdk$model$TtmPosition[TtmPositionStatus.TTM_LOOSE.ordinal()] = 1;
        $SwitchMap$com$continental$android$cpcsdk$model$TtmPosition[TtmPositionStatus.TTM_TURNED.ordinal()] = 2;
    }
}

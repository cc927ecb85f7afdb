package com.solraria.android.conticonnectdriver.alert.serialize;

import com.solraria.android.cpcsdk.model.TtmPosition;

/**
 * Ordinal lookup table for switching over {@link TtmPosition}.
 */
public final class TtmPositionMap {
    /**
     * Indexed by TtmPosition ordinal. Sizing from values() gives every constant a slot; unlisted
     * constants hold 0.
     */
    public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$TtmPosition = new int[TtmPosition.values().length];

    static {
        $SwitchMap$com$continental$android$cpcsdk$model$TtmPosition[TtmPosition.TTM_LOOSE.ordinal()] = 1;
        $SwitchMap$com$continental$android$cpcsdk$model$TtmPosition[TtmPosition.TTM_TURNED.ordinal()] = 2;
    }
}

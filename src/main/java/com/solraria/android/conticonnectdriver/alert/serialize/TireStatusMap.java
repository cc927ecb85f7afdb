/*
 * Static int array indexed by TireLeakStatus ordinal: TTM_LOOSE_OR_TURNED reads 1,
 * TIRE_LEAK_DETECTED reads 2, and any other constant reads the default 0.
 */
package com.solraria.android.conticonnectdriver.alert.serialize;

import com.solraria.android.cpcsdk.model.TireLeakStatus;

/**
 * Ordinal lookup table for switching over {@link TireStatus}.
 */
public final class TireStatusMap {
    /**
     * Its length follows the enum's constant count.
     */
    public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$TireStatus = new int[TireLeakStatus.values().length];

    static {
        $SwitchMap$com$continental$android$cpcsdk$model$TireStatus[TireLeakStatus.TTM_LOOSE_OR_TURNED.ordinal()] = 1;
        $SwitchMap$com$continental$android$cpcsdk$model$TireStatus[TireLeakStatus.TIRE_LEAK_DETECTED.ordinal()] = 2;
    }
}

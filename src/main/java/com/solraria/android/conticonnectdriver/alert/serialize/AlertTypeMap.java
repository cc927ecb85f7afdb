package com.solraria.android.conticonnectdriver.alert.serialize;

import com.solraria.android.cpcsdk.model.AlertType;

/**
 * Ordinal lookup table for switching over {@link AlertType}.
 */
public final class AlertTypeMap {
    /**
     * Indexed by AlertType ordinal. Constants not listed below stay 0, a value no entry uses.
     * Sizing from values() gives every constant a slot.
     */
    public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$AlertType = new int[AlertType.values().length];

    static {
        $SwitchMap$com$continental$android$cpcsdk$model$AlertType[AlertType.UNDER_INFLATION_WARNING.ordinal()] = 1;
        $SwitchMap$com$continental$android$cpcsdk$model$AlertType[AlertType.UNDER_INFLATION_ALARM.ordinal()] = 2;
        $SwitchMap$com$continental$android$cpcsdk$model$AlertType[AlertType.TIRE_LEAK_ALARM.ordinal()] = 3;
        $SwitchMap$com$continental$android$cpcsdk$model$AlertType[AlertType.TTM_MUTE.ordinal()] = 4;
    }
}

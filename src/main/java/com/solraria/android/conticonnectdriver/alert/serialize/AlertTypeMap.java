/*
 * Holds an int array indexed by TireAlarmAndWarning ordinal that turns four of its constants into
 * case numbers 1 to 4. The array is filled once, when the class is initialized, and every other
 * constant reads 0.
 */
package com.solraria.android.conticonnectdriver.alert.serialize;

import com.solraria.android.cpcsdk.model.TireAlarmAndWarning;

/**
 * Ordinal lookup table for switching over {@link AlertType}.
 */
public final class AlertTypeMap {
    /**
     * Sized by values().length, so the ordinal of any constant is in range.
     */
    public static final int[] $SwitchMap$com$continental$android$cpcsdk$model$AlertType = new int[TireAlarmAndWarning.values().length];

    static {
        $SwitchMap$com$continental$android$cpcsdk$model$AlertType[TireAlarmAndWarning.UNDER_INFLATION_WARNING.ordinal()] = 1;
        $SwitchMap$com$continental$android$cpcsdk$model$AlertType[TireAlarmAndWarning.UNDER_INFLATION_ALARM.ordinal()] = 2;
        $SwitchMap$com$continental$android$cpcsdk$model$AlertType[TireAlarmAndWarning.TIRE_LEAK_ALARM.ordinal()] = 3;
        $SwitchMap$com$continental$android$cpcsdk$model$AlertType[TireAlarmAndWarning.TTM_MUTE.ordinal()] = 4;
    }
}

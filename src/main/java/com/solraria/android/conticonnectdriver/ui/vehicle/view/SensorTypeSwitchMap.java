/*
 * Builds two lookup tables once, when the class initializes, that turn a MeasurementType's ordinal
 * into a small case number: PRESSURE gives 1 and TEMPERATURE gives 2 in both. Read one as
 * table[type.ordinal()]. Any other constant reads the default 0, and a null type fails with
 * NullPointerException at ordinal().
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view;

import com.solraria.android.conticonnectdriver.alert.MeasurementType;

/**
 * Maps sensor value type ordinals to switch case indices.
 */
public final class SensorTypeSwitchMap {
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType = new int[MeasurementType.values().length];
    /**
     * Has no initializer here; the static block below assigns it exactly once, with the same
     * numbering as the table above.
     */
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$;

    static {
        MeasurementType pressure = MeasurementType.PRESSURE;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType[pressure.ordinal()] = 1;
        MeasurementType temperature = MeasurementType.TEMPERATURE;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType[temperature.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$ = new int[MeasurementType.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$[pressure.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$[temperature.ordinal()] = 2;
    }
}

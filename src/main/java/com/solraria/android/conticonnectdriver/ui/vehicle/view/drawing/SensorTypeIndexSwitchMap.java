/*
 * Builds three MeasurementType lookup tables when the class initializes, each read as
 * table[type.ordinal()] to get a case number. The numbers match those of SensorTypeSwitchMap in
 * the other package, so a switch on 1 for pressure and 2 for temperature reads the same from
 * either class.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view.drawing;

import com.solraria.android.conticonnectdriver.alert.MeasurementType;

/**
 * Maps sensor value type ordinals to switch case indices.
 */
public final class SensorTypeIndexSwitchMap {
    /**
     * All three tables share one numbering, PRESSURE 1 and TEMPERATURE 2. Any other
     * MeasurementType constant reads 0 in all of them.
     */
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType = new int[MeasurementType.values().length];
    /**
     * This table and the next are blank finals that the static block must assign once each. Any
     * access to a static field triggers class initialization first, so no reader sees them
     * unassigned.
     */
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$;
    public static final int[] $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$$;

    static {
        // Each constant is fetched once into a local, and its ordinal is reused across all three
        // tables, so every table keys on the same index.
        MeasurementType pressure = MeasurementType.PRESSURE;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType[pressure.ordinal()] = 1;
        MeasurementType temperature = MeasurementType.TEMPERATURE;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType[temperature.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$ = new int[MeasurementType.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$[pressure.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$[temperature.ordinal()] = 2;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$$ = new int[MeasurementType.values().length];
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$$[pressure.ordinal()] = 1;
        $SwitchMap$com$continental$android$conticonnectdriver$data$sensor$SensorValueType$$[temperature.ordinal()] = 2;
    }
}

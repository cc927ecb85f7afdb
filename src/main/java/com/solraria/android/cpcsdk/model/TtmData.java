/*
 * Represents one TTM data record for a tire: system, tire id, pressure and temperature readings as
 * CpcValue wrappers, a TTM state, an alarm-and-warning state, four boolean flags and two sensor
 * type values. All twelve fields are fixed at construction and take part in equals and hashCode.
 * Two of the flags are also offered as DescribedValue objects that attach description and
 * recommendation ids from Res.
 */
package com.solraria.android.cpcsdk.model;

import cpc.sdk.text.res.Res;

/**
 * The representation of the "TTM data" payload.
 */
public class TtmData {
    private final SystemType system;

    private final int tireId;

    private final CpcValue<Integer> pressure;

    private final CpcValue<Integer> temperature;

    private final TtmState state;

    private final TireAlarmAndWarning alarmAndWarning;

    private final boolean tireJammed;

    private final boolean batteryFlag;

    private final boolean ttmDefective;

    private final TtmPositionStatus tireSensorType;

    private final SensorGeneration rfSensorType;

    private final boolean flatTire;

    /**
     * No argument is checked; equals and hashCode call methods on every reference field, so
     * system, pressure, temperature, state, alarmAndWarning, tireSensorType and rfSensorType must
     * be non-null for those calls.
     */
    public TtmData(SystemType system, int tireId, CpcValue<Integer> pressure, CpcValue<Integer> temperature,
                   TtmState state, TireAlarmAndWarning alarmAndWarning, boolean tireJammed, boolean batteryFlag,
                   boolean ttmDefective, TtmPositionStatus tireSensorType, SensorGeneration rfSensorType,
                   boolean flatTire) {
        this.system = system;
        this.tireId = tireId;
        this.pressure = pressure;
        this.temperature = temperature;
        this.state = state;
        this.alarmAndWarning = alarmAndWarning;
        this.tireJammed = tireJammed;
        this.batteryFlag = batteryFlag;
        this.ttmDefective = ttmDefective;
        this.tireSensorType = tireSensorType;
        this.rfSensorType = rfSensorType;
        this.flatTire = flatTire;
    }

    public TireAlarmAndWarning getAlarmAndWarning() {
        return alarmAndWarning;
    }

    /**
     * @return the battery flag status as described value
     */
    public DescribedValue<Boolean> getBatteryFlagStatus() {
        // Builds a new DescribedValue on every call, pairing the raw flag with the low-battery
        // description and recommendation ids; the ids are passed whether the flag is true or
        // false, and isBatteryFlag gives the bare boolean.
        return new DescribedValue<>(batteryFlag, Res.lowBatteryDescription, Res.lowBatteryRecommendation);
    }

    public TtmPositionStatus getTireSensorType() {
        return tireSensorType;
    }

    public CpcValue<Integer> getPressure() {
        return pressure;
    }

    public TtmState getState() {
        return state;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TtmData) {
            TtmData that = (TtmData) o;
            // Reference fields use equals and the four flags use ==; CpcValue equality includes
            // its sequence number, so a reading resent under a new sequence makes two records
            // unequal.
            return (this.system.equals(that.system))
                    && (this.tireId == that.tireId)
                    && (this.pressure.equals(that.pressure))
                    && (this.temperature.equals(that.temperature))
                    && (this.state.equals(that.state))
                    && (this.alarmAndWarning.equals(that.alarmAndWarning))
                    && (this.tireJammed == that.tireJammed)
                    && (this.batteryFlag == that.batteryFlag)
                    && (this.ttmDefective == that.ttmDefective)
                    && (this.tireSensorType.equals(that.tireSensorType))
                    && (this.rfSensorType.equals(that.rfSensorType))
                    && (this.flatTire == that.flatTire);
        }
        return false;
    }

    public CpcValue<Integer> getTemperature() {
        return temperature;
    }

    public int getTireId() {
        return tireId;
    }

    /**
     * @return the ttm defective status as described value
     */
    public DescribedValue<Boolean> getTtmDefectiveStatus() {
        // Follows the same pattern as getBatteryFlagStatus but with the sensor-error ids;
        // isTtmDefective returns the plain flag.
        return new DescribedValue<>(ttmDefective, Res.sensorErrorDescription, Res.sensorErrorRecommendation);
    }

    @Override
    public int hashCode() {
        // Fields are folded in the order equals checks them, each as h = (h * 1000003) ^ part,
        // with booleans contributing 1231 for true and 1237 for false.
        int h = 1;
        h *= 1000003;
        h ^= this.system.hashCode();
        h *= 1000003;
        h ^= this.tireId;
        h *= 1000003;
        h ^= this.pressure.hashCode();
        h *= 1000003;
        h ^= this.temperature.hashCode();
        h *= 1000003;
        h ^= this.state.hashCode();
        h *= 1000003;
        h ^= this.alarmAndWarning.hashCode();
        h *= 1000003;
        h ^= this.tireJammed ? 1231 : 1237;
        h *= 1000003;
        h ^= this.batteryFlag ? 1231 : 1237;
        h *= 1000003;
        h ^= this.ttmDefective ? 1231 : 1237;
        h *= 1000003;
        h ^= this.tireSensorType.hashCode();
        h *= 1000003;
        h ^= this.rfSensorType.hashCode();
        h *= 1000003;
        h ^= this.flatTire ? 1231 : 1237;
        return h;
    }

    public boolean isBatteryFlag() {
        return batteryFlag;
    }

    public boolean isTtmDefective() {
        return ttmDefective;
    }

    @Override
    public String toString() {
        // Prints eleven of the twelve fields; tireSensorType is not printed, so two records
        // differing only there produce the same text.
        return "TTMData{"
                + "system=" + system + ", "
                + "tireId=" + tireId + ", "
                + "pressure=" + pressure + ", "
                + "temperature=" + temperature + ", "
                + "state=" + state + ", "
                + "alarmAndWarning=" + alarmAndWarning + ", "
                + "tireJammed=" + tireJammed + ", "
                + "batteryFlag=" + batteryFlag + ", "
                + "ttmDefective=" + ttmDefective + ", "
                + "rfSensorType=" + rfSensorType + ", "
                + "flatTire=" + flatTire
                + "}";
    }
}

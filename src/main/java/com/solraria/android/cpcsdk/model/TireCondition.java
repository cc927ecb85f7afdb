/*
 * Gathers the reported condition of one tire: its location, three numeric readings wrapped in
 * CpcValue so each may carry a value or an error, and five status values from the sensor. All
 * fields are fixed at construction, and equals, hashCode and toString combine every field in
 * declaration order.
 */
package com.solraria.android.cpcsdk.model;

public class TireCondition {
    private final Location2 location;

    /**
     * Like temperature and tireAirLeakage, this holds either an Integer reading or a
     * CpcValueError; callers should check isError first, because getValue returns null for an
     * error.
     */
    private final CpcValue<Integer> pressure;

    private final CpcValue<Integer> temperature;

    private final CpcValue<Integer> tireAirLeakage;

    private final TtmDataStatus ctiTireSensorEnableStatus;

    private final TireLeakStatus ctiTireStatus;

    private final CtiTireSensorElectricalFault ctiTireSensorElectricalFault;

    private final ExtendedTirePressureStatus extendedTirePressureSupport;

    private final TirePressureThresholdDetection tirePressureThresholdDetection;

    /**
     * Nothing is null-checked; every field is dereferenced in equals and hashCode, so all nine
     * arguments must be non-null for those calls.
     */
    public TireCondition(Location2 location, CpcValue<Integer> pressure, CpcValue<Integer> temperature,
                         CpcValue<Integer> tireAirLeakage, TtmDataStatus ctiTireSensorEnableStatus,
                         TireLeakStatus ctiTireStatus, CtiTireSensorElectricalFault ctiTireSensorElectricalFault,
                         ExtendedTirePressureStatus extendedTirePressureSupport,
                         TirePressureThresholdDetection tirePressureThresholdDetection) {
        this.location = location;
        this.pressure = pressure;
        this.temperature = temperature;
        this.tireAirLeakage = tireAirLeakage;
        this.ctiTireSensorEnableStatus = ctiTireSensorEnableStatus;
        this.ctiTireStatus = ctiTireStatus;
        this.ctiTireSensorElectricalFault = ctiTireSensorElectricalFault;
        this.extendedTirePressureSupport = extendedTirePressureSupport;
        this.tirePressureThresholdDetection = tirePressureThresholdDetection;
    }

    public CtiTireSensorElectricalFault getCtiTireSensorElectricalFault() {
        return ctiTireSensorElectricalFault;
    }

    public TtmDataStatus getCtiTireSensorEnableStatus() {
        return ctiTireSensorEnableStatus;
    }

    public TireLeakStatus getCtiTireStatus() {
        return ctiTireStatus;
    }

    public Location2 getLocation() {
        return location;
    }

    public CpcValue<Integer> getTemperature() {
        return temperature;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TireCondition) {
            TireCondition that = (TireCondition) o;
            // The CpcValue fields compare value, error and sequence number, so two conditions with
            // the same pressure but different sequence numbers are unequal.
            return (this.location.equals(that.location))
                    && (this.pressure.equals(that.pressure))
                    && (this.temperature.equals(that.temperature))
                    && (this.tireAirLeakage.equals(that.tireAirLeakage))
                    && (this.ctiTireSensorEnableStatus.equals(that.ctiTireSensorEnableStatus))
                    && (this.ctiTireStatus.equals(that.ctiTireStatus))
                    && (this.ctiTireSensorElectricalFault.equals(that.ctiTireSensorElectricalFault))
                    && (this.extendedTirePressureSupport.equals(that.extendedTirePressureSupport))
                    && (this.tirePressureThresholdDetection.equals(that.tirePressureThresholdDetection));
        }
        return false;
    }

    public CpcValue<Integer> getTireAirLeakage() {
        return tireAirLeakage;
    }

    public TirePressureThresholdDetection getTirePressureThresholdDetection() {
        return tirePressureThresholdDetection;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as h = (h * 1000003) ^ field.hashCode(), in the same order as
        // equals, so the order of fields matters to the hash value.
        int h = 1;
        h *= 1000003;
        h ^= this.location.hashCode();
        h *= 1000003;
        h ^= this.pressure.hashCode();
        h *= 1000003;
        h ^= this.temperature.hashCode();
        h *= 1000003;
        h ^= this.tireAirLeakage.hashCode();
        h *= 1000003;
        h ^= this.ctiTireSensorEnableStatus.hashCode();
        h *= 1000003;
        h ^= this.ctiTireStatus.hashCode();
        h *= 1000003;
        h ^= this.ctiTireSensorElectricalFault.hashCode();
        h *= 1000003;
        h ^= this.extendedTirePressureSupport.hashCode();
        h *= 1000003;
        h ^= this.tirePressureThresholdDetection.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // The CpcValue fields render through CpcValue.toString, which shows either the value or
        // the error but not the sequence number.
        return "TireCondition{"
                + "location=" + location + ", "
                + "pressure=" + pressure + ", "
                + "temperature=" + temperature + ", "
                + "tireAirLeakage=" + tireAirLeakage + ", "
                + "ctiTireSensorEnableStatus=" + ctiTireSensorEnableStatus + ", "
                + "ctiTireStatus=" + ctiTireStatus + ", "
                + "ctiTireSensorElectricalFault=" + ctiTireSensorElectricalFault + ", "
                + "extendedTirePressureSupport=" + extendedTirePressureSupport + ", "
                + "tirePressureThresholdDetection=" + tirePressureThresholdDetection + ", "
                + "}";
    }
}

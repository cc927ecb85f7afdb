/*
 * Holds the configured pressure and temperature limits for the tire at one location: cold
 * inflation pressure, under-pressure and extreme-under-pressure thresholds, an over-temperature
 * threshold and an over-temperature value. Values are boxed Integers stored as given, and equality
 * and hashing compare all six fields.
 */
package com.solraria.android.cpcsdk.model;

/**
 * Information concerning the Cold Inflation Pressure, the under pressure
 * and the Over Temperature detection threshold of a tire
 */
public class TireConfigurationStatus {
    private final Location2 location;
    /**
     * Boxed Integer rather than int, so a value can be null at construction; equals and hashCode
     * call equals and hashCode on each field, so all six must be non-null for those methods.
     */
    private final Integer coldInflationPressure;
    private final Integer underPressureThreshold;
    private final Integer extremeUnderPressureThreshold;
    private final Integer overTemperatureThreshold;
    private final Integer overTemperature;

    public TireConfigurationStatus(Location2 location, Integer coldInflationPressure,
                                   Integer underPressureThreshold, Integer extremeUnderPressureThreshold,
                                   Integer overTemperatureThreshold, Integer overTemperature) {
        this.location = location;
        this.coldInflationPressure = coldInflationPressure;
        this.underPressureThreshold = underPressureThreshold;
        this.extremeUnderPressureThreshold = extremeUnderPressureThreshold;
        this.overTemperatureThreshold = overTemperatureThreshold;
        this.overTemperature = overTemperature;
    }

    public Integer getColdInflationPressure() {
        return coldInflationPressure;
    }

    public Integer getExtremeUnderPressureThreshold() {
        return extremeUnderPressureThreshold;
    }

    public Location2 getLocation() {
        return location;
    }

    public Integer getOverTemperature() {
        return overTemperature;
    }

    public Integer getUnderPressureThreshold() {
        return underPressureThreshold;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TireConfigurationStatus) {
            TireConfigurationStatus that = (TireConfigurationStatus) o;
            // Integer.equals compares numeric value, not identity, so two separately boxed values
            // of 300 are equal here.
            return (this.location.equals(that.location))
                    && (this.coldInflationPressure.equals(that.coldInflationPressure))
                    && (this.underPressureThreshold.equals(that.underPressureThreshold))
                    && (this.extremeUnderPressureThreshold.equals(that.extremeUnderPressureThreshold))
                    && (this.overTemperatureThreshold.equals(that.overTemperatureThreshold))
                    && (this.overTemperature.equals(that.overTemperature));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode is the int itself, so a field of 300 contributes 300 to the XOR after
        // the running hash is multiplied by 1000003.
        int h = 1;
        h *= 1000003;
        h ^= this.location.hashCode();
        h *= 1000003;
        h ^= this.coldInflationPressure.hashCode();
        h *= 1000003;
        h ^= this.underPressureThreshold.hashCode();
        h *= 1000003;
        h ^= this.extremeUnderPressureThreshold.hashCode();
        h *= 1000003;
        h ^= this.overTemperatureThreshold.hashCode();
        h *= 1000003;
        h ^= this.overTemperature.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names, so logs must be searched for labels such
        // as underPressurePercentageThreshold.
        return "TireConfigurationStatusInformation{"
                + "location=" + location + ", "
                + "coldInflationPressure=" + coldInflationPressure + ", "
                + "underPressurePercentageThreshold=" + underPressureThreshold + "extremeUnderPressurePercentageThreshold=" + extremeUnderPressureThreshold + "overTemperaturePercentageThreshold=" + overTemperatureThreshold + "overTemperature=" + overTemperature
                + "}";
    }
}

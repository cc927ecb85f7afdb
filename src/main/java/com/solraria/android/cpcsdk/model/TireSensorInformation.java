/*
 * Records one tire sensor: how many sensors there are, the tire number, the tire location and the
 * sensor id, compared and hashed over all four fields.
 */
package com.solraria.android.cpcsdk.model;

/**
 * Provides basic information about the tire, e.g. the ID and the location of the tire sensor
 */

public class TireSensorInformation {
    private final int numberOfTireSensors;

    public TireSensorInformation(int numberOfTireSensors, int tireNumber, Location2 location, long sensorId) {
        this.numberOfTireSensors = numberOfTireSensors;
        this.tireNumber = tireNumber;
        this.location = location;
        this.sensorId = sensorId;
    }

    /**
     * Declared after the constructor, yet still final and assigned exactly once there.
     */
    private final int tireNumber;

    private final Location2 location;

    private final long sensorId;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TireSensorInformation) {
            TireSensorInformation that = (TireSensorInformation) o;
            return (this.numberOfTireSensors == that.numberOfTireSensors)
                    && (this.tireNumber == that.tireNumber)
                    && (this.location.equals(that.location))
                    && (this.sensorId == that.sensorId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= numberOfTireSensors;
        h *= 1000003;
        h ^= tireNumber;
        h *= 1000003;
        h ^= location.hashCode();
        h *= 1000003;
        // The long sensorId is XORed into the int h and the compound assignment narrows the result
        // back to int, so only its low 32 bits affect the hash; ids differing only in higher bits
        // hash alike yet stay unequal in equals.
        h ^= sensorId;
        return h;
    }

    @Override
    public String toString() {
        return "TireSensorInformation{"
                + "numberOfTireSensors=" + numberOfTireSensors + ", "
                + "tireNumber=" + tireNumber + ", "
                + "location=" + location + ", "
                + "sensorId=" + sensorId
                + "}";
    }
}

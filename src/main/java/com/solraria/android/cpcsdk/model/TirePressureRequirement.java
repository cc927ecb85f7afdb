/*
 * Pairs a tire location with its measured pressure and the pressure it should have, each reading a
 * CpcValue holding either an Integer or an error; all three fields take part in equals and
 * hashCode.
 */
package com.solraria.android.cpcsdk.model;

/**
 * Provides tire location, pressure and the required pressure
 */

public class TirePressureRequirement {

    private final Location2 location;

    private final CpcValue<Integer> pressure;

    private final CpcValue<Integer> requiredPressure;

    /**
     * Arguments are stored without checks; equals and hashCode call methods on location, pressure
     * and requiredPressure, so none may be null for those calls.
     */
    public TirePressureRequirement(Location2 location, CpcValue<Integer> pressure, CpcValue<Integer> requiredPressure) {
        this.location = location;
        this.pressure = pressure;
        this.requiredPressure = requiredPressure;
    }

    public Location2 getLocation() {
        return location;
    }

    public CpcValue<Integer> getPressure() {
        return pressure;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TirePressureRequirement) {
            TirePressureRequirement that = (TirePressureRequirement) o;
            return (this.location.equals(that.location))
                    && (this.pressure.equals(that.pressure))
                    && (this.requiredPressure.equals(that.requiredPressure));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.location.hashCode();
        h *= 1000003;
        h ^= this.pressure.hashCode();
        h *= 1000003;
        h ^= this.requiredPressure.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Each CpcValue prints through CpcValue.toString, so an error shows as its CpcValueError
        // code and the sequence number is left out.
        return "TireCondition2{"
                + "location=" + location + ", "
                + "pressure=" + pressure + ", "
                + "requiredPressure=" + requiredPressure
                + "}";
    }
}

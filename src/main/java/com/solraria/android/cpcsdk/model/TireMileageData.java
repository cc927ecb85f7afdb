/*
 * Carries mileage and a battery indicator for one tire, identified by an int id; both readings are
 * CpcValue wrappers holding either an Integer or an error, and equality and hashing cover all
 * three fields.
 */
package com.solraria.android.cpcsdk.model;

/**
 * Mileage information and battery indicator for a particular tire
 */

public class TireMileageData {
    private final int tireId;
    private final CpcValue<Integer> mileage;
    private final CpcValue<Integer> batteryIndicator;

    /**
     * Neither wrapper is null-checked; equals and hashCode dereference both, so they must be
     * non-null for those calls.
     */
    public TireMileageData(int tireId, CpcValue<Integer> mileage, CpcValue<Integer> batteryIndicator) {
        this.tireId = tireId;
        this.mileage = mileage;
        this.batteryIndicator = batteryIndicator;
    }

    public CpcValue<Integer> getBatteryIndicator() {
        return batteryIndicator;
    }

    public CpcValue<Integer> getMileage() {
        return mileage;
    }

    public int getTireId() {
        return tireId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TireMileageData) {
            TireMileageData that = (TireMileageData) o;
            // CpcValue equality includes its sequence number, so the same mileage reported under a
            // different sequence makes the objects unequal.
            return (this.tireId == that.tireId)
                    && (this.mileage.equals(that.mileage))
                    && (this.batteryIndicator.equals(that.batteryIndicator));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.tireId;
        h *= 1000003;
        h ^= this.mileage.hashCode();
        h *= 1000003;
        h ^= this.batteryIndicator.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "TTMData2{"
                + "tireId=" + tireId + ", "
                + "mileage=" + mileage + ", "
                + "batteryIndicator=" + batteryIndicator
                + "}";
    }
}

/*
 * Carries one signal-strength reading for a tire: the system type and tire id, plus three levels
 * from the ECU and three from the AddRec, labelled F1 to F3. All fields are final and set only by
 * the constructor. equals and hashCode cover all eight fields in the same order, and toString
 * prints them under the RSSI label.
 */
package com.solraria.android.cpcsdk.model;

/**
 * An immutable RSSI (Received Signal Strength Indication) reading
 * of the ECU and the AddRec.
 */
@SuppressWarnings({"unused", "all"})
public class RssiReading {

    private final SystemType system;
    private final int tireId;

    private final int rssiLevelEcuF1;
    private final int rssiLevelEcuF2;
    private final int rssiLevelEcuF3;

    private final int rssiLevelAddRecF1;
    private final int rssiLevelAddRecF2;
    private final int rssiLevelAddRecF3;

    // The system argument is stored without a null check, but equals and hashCode call methods on
    // it, so it must be non-null for those methods to work.
    public RssiReading(SystemType system,
                       int tireId,
                       int rssiLevelEcuF1,
                       int rssiLevelEcuF2,
                       int rssiLevelEcuF3,
                       int rssiLevelAddRecF1,
                       int rssiLevelAddRecF2,
                       int rssiLevelAddRecF3) {
        this.system = system;
        this.tireId = tireId;

        this.rssiLevelEcuF1 = rssiLevelEcuF1;
        this.rssiLevelEcuF2 = rssiLevelEcuF2;
        this.rssiLevelEcuF3 = rssiLevelEcuF3;

        this.rssiLevelAddRecF1 = rssiLevelAddRecF1;
        this.rssiLevelAddRecF2 = rssiLevelAddRecF2;
        this.rssiLevelAddRecF3 = rssiLevelAddRecF3;
    }

    public int getRssiLevelAddRecF1() {
        return rssiLevelAddRecF1;
    }

    public int getRssiLevelAddRecF2() {
        return rssiLevelAddRecF2;
    }

    public int getRssiLevelAddRecF3() {
        return rssiLevelAddRecF3;
    }

    public int getRssiLevelEcuF1() {
        return rssiLevelEcuF1;
    }

    public int getRssiLevelEcuF2() {
        return rssiLevelEcuF2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RssiReading)) return false;
        RssiReading r = (RssiReading) o;
        // Reads the other instance's system field directly but its int fields through getters. The
        // first mismatch returns false, and the last comparison supplies the result.
        if (!this.system.equals((r.system))) return false;
        if (this.tireId != (r.getTireId())) return false;
        if (this.rssiLevelEcuF1 != (r.getRssiLevelEcuF1())) return false;
        if (this.rssiLevelEcuF2 != (r.getRssiLevelEcuF2())) return false;
        if (this.rssiLevelEcuF3 != (r.getRssiLevelEcuF3())) return false;
        if (this.rssiLevelAddRecF1 != (r.getRssiLevelAddRecF1())) return false;
        if (this.rssiLevelAddRecF2 != (r.getRssiLevelAddRecF2())) return false;
        return this.rssiLevelAddRecF3 == (r.getRssiLevelAddRecF3());
    }

    public int getRssiLevelEcuF3() {
        return rssiLevelEcuF3;
    }

    public int getTireId() {
        return tireId;
    }

    public int hashCode() {
        // Uses the same prime-and-XOR fold as the other model classes: the result starts at 1, and
        // for each field it becomes result * 1000003 XOR value, with overflow wrapping. Two
        // readings that differ only by swapping their F1 and F2 levels usually hash differently,
        // because a field's position changes how often it is multiplied.
        final int prime = 1000003;
        int result = 1;
        result = result * prime ^ system.hashCode();
        result = result * prime ^ tireId;
        result = result * prime ^ rssiLevelEcuF1;
        result = result * prime ^ rssiLevelEcuF2;
        result = result * prime ^ rssiLevelEcuF3;
        result = result * prime ^ rssiLevelAddRecF1;
        result = result * prime ^ rssiLevelAddRecF2;
        result = result * prime ^ rssiLevelAddRecF3;
        return result;
    }

    public String toString() {
        return "RSSI{" +
                "system=" + system +
                ", tireId=" + tireId +
                ", rssiLevelEcuF1=" + rssiLevelEcuF1 +
                ", rssiLevelEcuF2=" + rssiLevelEcuF2 +
                ", rssiLevelEcuF3=" + rssiLevelEcuF3 +
                ", rssiLevelAddRecF1=" + rssiLevelAddRecF1 +
                ", rssiLevelAddRecF2=" + rssiLevelAddRecF2 +
                ", rssiLevelAddRecF3=" + rssiLevelAddRecF3 +
                '}';
    }

}

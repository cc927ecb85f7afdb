/*
 * Holds one reported diagnostic trouble code as an immutable value: the system it belongs to, how
 * many codes that system reports, which of them this one is, the failure code and a symptom
 * number. Equality and hashing combine all five fields.
 */
package com.solraria.android.cpcsdk.model;

/**
 * Active Diagnostic Trouble Code of a system
 */
public class ActiveDtc {
    private final SystemType system;
    private final int numberOfDtcs;
    private final int indexOfCurrentDtc;
    private final FailureCode dtc;
    private final int symptom;

    public ActiveDtc(SystemType system, int numberOfDtcs, int indexOfCurrentDtc, FailureCode dtc, int symptom) {
        // Only system is checked here, though hashCode also calls dtc.getCode(), so a null dtc
        // makes hashCode throw NullPointerException.
        if (system == null) {
            throw new NullPointerException("Null system");
        }
        this.system = system;
        this.numberOfDtcs = numberOfDtcs;
        this.indexOfCurrentDtc = indexOfCurrentDtc;
        this.dtc = dtc;
        this.symptom = symptom;
    }

    public FailureCode getDtc() {
        return dtc;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ActiveDtc) {
            ActiveDtc that = (ActiveDtc) o;
            // system and dtc are compared with == rather than equals, so two instances are equal
            // only when they hold the very same system and dtc objects and all three ints match.
            return (this.system == that.system)
                    && (this.numberOfDtcs == that.numberOfDtcs)
                    && (this.indexOfCurrentDtc == that.indexOfCurrentDtc)
                    && (this.dtc == that.dtc)
                    && (this.symptom == that.symptom);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.system.hashCode();
        h *= 1000003;
        h ^= this.numberOfDtcs;
        h *= 1000003;
        h ^= this.indexOfCurrentDtc;
        h *= 1000003;
        h ^= this.dtc.getCode();
        h *= 1000003;
        h ^= this.symptom;
        return h;
    }

    @Override
    public String toString() {
        return "ActiveDtc{"
                + "system=" + system + ", "
                + "numberOfDtcs=" + numberOfDtcs + ", "
                + "indexOfCurrentDtc=" + indexOfCurrentDtc + ", "
                + "dtc=" + dtc + ", "
                + "symptom=" + symptom
                + "}";
    }
}

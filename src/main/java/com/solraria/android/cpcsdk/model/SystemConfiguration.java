/*
 * Records a system type together with axle and TTM counts as an immutable value. Only the TTM
 * count has a getter, while all three fields take part in equals, hashCode and toString.
 */
package com.solraria.android.cpcsdk.model;

public class SystemConfiguration {

    private final SystemType system;
    private final int numberOfAxles;
    private final int numberOfTtms;

    public SystemConfiguration(SystemType system, int numberOfAxles, int numberOfTtms) {
        // Rejecting null here is what lets equals and hashCode call system.equals and
        // system.hashCode without guards.
        if (system == null)
            throw new NullPointerException("Null system");
        this.system = system;
        this.numberOfAxles = numberOfAxles;
        this.numberOfTtms = numberOfTtms;
    }

    public int getNumberOfTtms() {
        return numberOfTtms;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SystemConfiguration)) return false;
        SystemConfiguration that = (SystemConfiguration) o;
        if (!this.system.equals((that.system))) return false;
        if (this.numberOfAxles != (that.numberOfAxles)) return false;
        if (this.numberOfTtms != (that.numberOfTtms)) return false;
        return true;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        // The fold order is system, then axles, then TTMs. It uses only the fields that equals
        // compares, so equal configurations always hash alike.
        final int prime = 1000003;
        int result = 1;
        result = result * prime ^ system.hashCode();
        result = result * prime ^ numberOfAxles;
        result = result * prime ^ numberOfTtms;
        return result;
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        return "SystemConfiguration{" + "system=" + system + ", numberOfAxles=" + numberOfAxles + ", numberOfTTMs=" + numberOfTtms + "}";
    }
}

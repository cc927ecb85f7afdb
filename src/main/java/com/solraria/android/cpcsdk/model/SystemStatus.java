/*
 * Bundles the status of one system: its type, overall state, whether no TTM is mounted, the
 * single-wheel-exchange flag and the trailer learning state. It is immutable, and equality and
 * hashing cover all five fields.
 */
package com.solraria.android.cpcsdk.model;

/**
 * status of the TPMS system
 */

public class SystemStatus {
    private final SystemType system;
    private final SystemState systemState;
    private final boolean noTtmMounted;
    private final boolean singleWheelExchange;
    private final AutomaticTrailerLearning automaticTrailerLearning;

    /**
     * No argument is checked; equals and hashCode call methods on system, systemState and
     * automaticTrailerLearning, so passing null for any of them makes those calls throw
     * NullPointerException.
     */
    public SystemStatus(SystemType system, SystemState systemState, boolean noTtmMounted,
                        boolean singleWheelExchange, AutomaticTrailerLearning automaticTrailerLearning) {
        this.system = system;
        this.systemState = systemState;
        this.noTtmMounted = noTtmMounted;
        this.singleWheelExchange = singleWheelExchange;
        this.automaticTrailerLearning = automaticTrailerLearning;
    }

    public AutomaticTrailerLearning getAutomaticTrailerLearning() {
        return automaticTrailerLearning;
    }

    public SystemState getSystemState() {
        return systemState;
    }

    public boolean getNoTtmMounted() {
        return noTtmMounted;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SystemStatus) {
            SystemStatus that = (SystemStatus) o;
            // Reference fields use equals and the two flags use ==; all five must match for
            // equality.
            return (this.system.equals(that.system))
                    && (this.systemState.equals(that.systemState))
                    && (this.noTtmMounted == that.noTtmMounted)
                    && (this.singleWheelExchange == that.singleWheelExchange)
                    && (this.automaticTrailerLearning.equals(that.automaticTrailerLearning));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.system.hashCode();
        h *= 1000003;
        h ^= this.systemState.hashCode();
        h *= 1000003;
        // Booleans fold in 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses, so flipping either flag changes the hash.
        h ^= this.noTtmMounted ? 1231 : 1237;
        h *= 1000003;
        h ^= this.singleWheelExchange ? 1231 : 1237;
        h *= 1000003;
        h ^= this.automaticTrailerLearning.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "SystemStatus{"
                + "system=" + system + ", "
                + "systemState=" + systemState + ", "
                + "noTTMMounted=" + noTtmMounted + ", "
                + "singleWheelExchange=" + singleWheelExchange + ", "
                + "automaticTrailerLearning=" + automaticTrailerLearning
                + "}";
    }
}

package com.solraria.android.cpcsdk.model;

import java.util.Arrays;

public class MonitoredTireInformation {

    private final int numberOfAxles;

    private final int numberOfTires;

    /**
     * The index represents the number of the axle, while the value
     * at the index represents the number of tires of that axle.
     * Example: The first axle has three tires in total,
     * and the third axle has two tires in total.
     * In this case, the array contains: 3 -> 0 -> 2
     * (note, that 2 is not the index, but the third element
     * of the array).
     */
    private final int[] tiresPerAxle;

    /**
     * @param numberOfAxles        The number of axles which are in total of the type.
     * @param numberOfTires        The number of monitored Tires in total.
     * @param numberOfTiresPerAxle An array of all axles where
     *                             the index represents the number
     *                             of the axle and the value represents the number
     *                             of tires mounted to that axle.
     */
    public MonitoredTireInformation(int numberOfAxles, int numberOfTires, int[] numberOfTiresPerAxle) {
        this.numberOfAxles = numberOfAxles;
        this.numberOfTires = numberOfTires;
        // hashCode and toString iterate this array, so a null argument makes them throw. equals
        // tolerates null through Arrays.equals.
        this.tiresPerAxle = numberOfTiresPerAxle;
    }

    @SuppressWarnings("all")
    public int getNumberOfTires() {
        return numberOfTires;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MonitoredTireInformation)) return false;
        MonitoredTireInformation that = (MonitoredTireInformation) o;
        if (this.numberOfAxles != (that.numberOfAxles)) return false;
        if (this.numberOfTires != (that.numberOfTires)) return false;
        // Element-wise comparison, so separately built arrays with equal contents compare equal.
        if (!Arrays.equals(this.tiresPerAxle, that.tiresPerAxle)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 1000003;
        int result = 1;
        result = result * prime ^ numberOfAxles;
        result = result * prime ^ numberOfTires;
        // Elements fold in order, so {3, 0, 2} and {2, 0, 3} usually hash differently, matching
        // the order-sensitive equals.
        for (int v : tiresPerAxle) {
            result = result * prime ^ v;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MonitoredTireInformation{numberOfAxles=").append(numberOfAxles).append(", ").
                append("numberOfTires=").append(numberOfTires).append(", ");
        for (int i = 0; i < tiresPerAxle.length; i++) {
            // Axles print one-based: {3, 0, 2} gives numberOfTiresOnAxle1=3,
            // numberOfTiresOnAxle2=0, numberOfTiresOnAxle3=2. The separator goes only between
            // entries.
            sb.append("numberOfTiresOnAxle").append(i + 1).append("=").append(tiresPerAxle[i]);
            if (i < tiresPerAxle.length - 1) sb.append(", ");
        }
        sb.append("}");
        return sb.toString();
    }
}

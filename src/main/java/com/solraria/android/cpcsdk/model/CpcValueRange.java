/*
 * Holds a pair of bounds of one comparable type as an immutable value, with equality and hashing
 * over both bounds.
 */
package com.solraria.android.cpcsdk.model;

/**
 * Data type representing a value range. Holds values with the same generic type which represent the
 * borders of the range.
 */
public class CpcValueRange<T extends Comparable<T>> {
    private final T rangeStart;
    private final T rangeEnd;

    /**
     * Builds a single-point range, so new CpcValueRange<>(5) has start 5 and end 5.
     */
    public CpcValueRange(T value) {
        this(value, value);
    }

    /**
     * Bounds are stored as given, without being compared to each other.
     */
    public CpcValueRange(T rangeStart, T rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public T getRangeEnd() {
        return rangeEnd;
    }

    public T getRangeStart() {
        return rangeStart;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CpcValueRange) {
            CpcValueRange that = (CpcValueRange) o;
            // Both bounds are compared with equals, so they must be non-null for equals and
            // hashCode; the raw cast ignores the type argument, so ranges compare by their bounds
            // alone.
            return (this.rangeStart.equals(that.rangeStart))
                    && (this.rangeEnd.equals(that.rangeEnd));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.rangeStart.hashCode();
        h *= 1000003;
        h ^= this.rangeEnd.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "CPCValueRange{"
                + "rangeStart=" + rangeStart + ", "
                + "rangeEnd=" + rangeEnd
                + "}";
    }
}

/*
 * An immutable integer x/y pair compared by value. equals checks both coordinates, and hashCode
 * mixes them in x-then-y order, so swapped coordinates such as (1, 2) and (2, 1) are unequal.
 */
package com.solraria.android.cpcsdk.model;

/**
 * Represents a location in x and y 2-dimensional coordinates.
 */
public class Location2 {

    /**
     * A shared marker for an unusable location. Because equality is by value, code must compare
     * against it with equals rather than ==, as isDisplayable in GraphicalPositionConfiguration
     * does.
     */
    public static final Location2 INVALID = new Location2(15, 15);

    private final int xPosition;
    private final int yPosition;
    public Location2(int xPosition, int yPosition) {
        this.xPosition = xPosition;
        this.yPosition = yPosition;
    }

    @SuppressWarnings("all")
    public int getXPosition() {
        return xPosition;
    }

    @SuppressWarnings("all")
    public int getYPosition() {
        return yPosition;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Location2)) return false;
        Location2 that = (Location2) o;
        if (this.xPosition != (that.getXPosition())) return false;
        if (this.yPosition != (that.getYPosition())) return false;
        return true;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        final int prime = 1000003;
        int result = 1;
        result = result * prime ^ xPosition;
        result = result * prime ^ yPosition;
        return result;
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        return "Location{" + "x=" + xPosition + ", y=" + yPosition + "}";
    }
}

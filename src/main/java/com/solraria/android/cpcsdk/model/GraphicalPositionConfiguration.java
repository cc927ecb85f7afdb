/*
 * Describes where one tire sits by combining a system type, a tire id, a graphical position, the
 * physical tire location and a numeric id stored as a long. The constructor rejects null for the
 * three object fields, which lets equals and hashCode call methods on them without null checks.
 * isDisplayable uses the two locations to decide whether the entry should be shown.
 */
package com.solraria.android.cpcsdk.model;

public class GraphicalPositionConfiguration {

    private final SystemType system;
    private final int tireId;
    private final Location2 graphicalPosition;
    private final Location2 tireLocation;
    private final long ttmId;
    public GraphicalPositionConfiguration(SystemType system,
                                          int tireId,
                                          Location2 graphicalPosition,
                                          Location2 tireLocation,
                                          long ttmId) {
        // Each null check throws NullPointerException naming the field before that field is
        // assigned, so a failed construction never produces an instance.
        if (system == null)
            throw new NullPointerException("Null system");
        this.system = system;
        this.tireId = tireId;
        if (graphicalPosition == null)
            throw new NullPointerException("Null graphicalPosition");
        this.graphicalPosition = graphicalPosition;
        if (tireLocation == null)
            throw new NullPointerException("Null tireLocation");
        this.tireLocation = tireLocation;
        this.ttmId = ttmId;
    }

    public Location2 getGraphicalPosition() {
        return graphicalPosition;
    }

    public SystemType getSystem() {
        return system;
    }

    public int getTireId() {
        return tireId;
    }

    public Location2 getTireLocation() {
        return tireLocation;
    }

    public long getTtmId() {
        return ttmId;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GraphicalPositionConfiguration)) return false;
        GraphicalPositionConfiguration that = (GraphicalPositionConfiguration) o;
        if (!this.system.equals((that.getSystem()))) return false;
        if (this.tireId != (that.getTireId())) return false;
        if (!this.graphicalPosition.equals((that.getGraphicalPosition()))) return false;
        if (!this.tireLocation.equals((that.getTireLocation()))) return false;
        if (this.ttmId != (that.getTtmId())) return false;
        return true;
    }

    /**
     * A tire configuration is regarded as displayable if the location is
     * valid, i.e. it is not the invalid location (15, 15), and the graphical
     * position x position is <= 7.
     */
    @SuppressWarnings("all")
    public boolean isDisplayable() {
        // Location2 is compared by value, so any new Location2(15, 15) counts as invalid, not only
        // the INVALID instance. For example, an x of 8 hides the entry, while an x of 7 or a
        // negative x still passes.
        return  !(tireLocation.equals(Location2.INVALID)) && !(graphicalPosition.getXPosition() > 7);
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        final int prime = 1000003;
        int result = 1;
        result = result * prime ^ system.hashCode();
        result = result * prime ^ tireId;
        result = result * prime ^ graphicalPosition.hashCode();
        result = result * prime ^ tireLocation.hashCode();
        // The cast keeps only the low 32 bits of the long, so ids that differ only in their upper
        // bits hash alike, while equals still tells them apart.
        result = result * prime ^ ((int) (this.ttmId));
        return result;
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        return "GraphicalPositionConfiguration{" + "system=" + system + ", tireID=" + tireId + ", graphicalPosition=" + graphicalPosition + ", tireLocation=" + tireLocation + ", ttmID=" + ttmId + "}";
    }
}

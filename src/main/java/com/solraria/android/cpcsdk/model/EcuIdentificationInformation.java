/*
 * Holds seven identification strings for one ECU, which are set once in the constructor and read
 * back through getters. equals and hashCode use the same seven fields with checks that accept
 * null. Two instances built from equal strings, including matching nulls, are therefore equal and
 * hash alike. toString prints all seven fields in constructor order.
 */
package com.solraria.android.cpcsdk.model;

/**
 * An immutable representation of the identification information of a
 * specific ECU, like its part number and manufacturer information.
 */
public class EcuIdentificationInformation {

    private final String partNumber;
    private final String ccuId;
    private final String addReceiverId;
    private final String hardwareId;
    private final String location;
    private final String manufacturerName;
    private final String type;

    /**
     * Any of the seven strings may be null, and no validation is done here; equals and hashCode
     * handle the null cases later.
     */
    public EcuIdentificationInformation(String partNumber,
                                         String ccuId,
                                         String addReceiverId,
                                         String hardwareId,
                                         String location,
                                         String manufacturerName,
                                         String type) {
        this.partNumber = partNumber;
        this.ccuId = ccuId;
        this.addReceiverId = addReceiverId;
        this.hardwareId = hardwareId;
        this.location = location;
        this.manufacturerName = manufacturerName;
        this.type = type;
    }

    public String getAddReceiverId() {
        return addReceiverId;
    }

    public String getCcuId() {
        return ccuId;
    }

    @SuppressWarnings("unused")
    public String getHardwareId() {
        return hardwareId;
    }

    @SuppressWarnings("unused")
    public String getLocation() {
        return location;
    }

    @SuppressWarnings("unused")
    public String getManufacturerName() {
        return manufacturerName;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EcuIdentificationInformation)) return false;
        EcuIdentificationInformation that = (EcuIdentificationInformation) o;
        // Each field check returns false when exactly one side is null, or when both are non-null
        // and String.equals finds them different; two nulls count as a match. The order of the
        // checks only decides which mismatch is found first, not the result.
        if (this.addReceiverId == null ? that.getAddReceiverId() != null : !this.addReceiverId.equals((that.getAddReceiverId()))) return false;
        if (this.ccuId == null ? that.getCcuId() != null : !this.ccuId.equals((that.getCcuId()))) return false;
        if (this.hardwareId == null ? that.getHardwareId() != null : !this.hardwareId.equals((that.getHardwareId()))) return false;
        if (this.location == null ? that.getLocation() != null : !this.location.equals((that.getLocation()))) return false;
        if (this.manufacturerName == null ? that.getManufacturerName() != null : !this.manufacturerName.equals((that.getManufacturerName()))) return false;
        if (this.partNumber == null ? that.getPartNumber() != null : !this.partNumber.equals((that.getPartNumber()))) return false;
        if (this.type == null ? that.getType() != null : !this.type.equals((that.getType()))) return false;
        return true;
    }

    @SuppressWarnings("unused")
    public String getPartNumber() {
        return partNumber;
    }

    public String getType() {
        return type;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        // Folds each field into the result by multiplying by the prime and XOR-ing that field's
        // hash, with null mapped to 0 and int overflow wrapping. For example, with every field
        // null the result is 1 multiplied by 1000003 seven times, with wraparound.
        final int prime = 1000003;
        int result = 1;
        result = result * prime ^ (addReceiverId == null ? 0 : addReceiverId.hashCode());
        result = result * prime ^ (ccuId == null ? 0 : ccuId.hashCode());
        result = result * prime ^ (hardwareId == null ? 0 : hardwareId.hashCode());
        result = result * prime ^ (location == null ? 0 : location.hashCode());
        result = result * prime ^ (manufacturerName == null ? 0 : manufacturerName.hashCode());
        result = result * prime ^ (partNumber == null ? 0 : partNumber.hashCode());
        result = result * prime ^ (type == null ? 0 : type.hashCode());
        return result;
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        // The positional indexes 1 to 7 follow the argument order, so reordering the arguments
        // changes which label each value appears under.
        return String.format("EcuIdentificationInformation { partNumber: %1$s, ccuId: %2$s, addReceiverId: %3$s, hardwareId: %4$s, location: %5$s, manufacturerName: %6$s, type: %7$s }", partNumber, ccuId, addReceiverId, hardwareId, location, manufacturerName, type);
    }
}

/*
 * Carries one TypedPayload across Binder as a Parcelable. The payload id is written first and
 * selects, through PayloadTypes.typeOf, how the value is encoded; timestamp and category follow. A
 * null value is written as a sentinel of its type, and readPayload turns that sentinel back into
 * null, so reader and writer must keep the same field order and sentinels. Instances are built
 * only from a parcel via CREATOR.
 */
package com.norsalin.sdk.lib.android.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import sdk.shared.lib.api.common.Severity;
import sdk.shared.lib.api.vehicle.Category;
import sdk.shared.lib.api.vehicle.PayloadTypes;
import sdk.shared.lib.api.vehicle.SubCode;
import sdk.shared.lib.api.vehicle.TypedPayload;

/**
 * Parcelable class for vehicle message
 *
 */
public final class VehicleMessage implements Parcelable {

    private TypedPayload payload;

    private Severity readSeverity(final Parcel an_in_parcel) {
        final int severityNr = an_in_parcel.readInt();
        return Severity.fromCode(severityNr);
    }
    /**
     * A sub code is its code followed by its severity, or just Integer.MIN_VALUE when null; null
     * thus writes one int and reads back as null without reading a severity.
     */
    private SubCode readSubCode(final Parcel an_in_parcel) {
        final int subCodeNr = an_in_parcel.readInt();
        if (Integer.MIN_VALUE == subCodeNr) {
            return null;
        } else {
            Severity theSeverity = readSeverity(an_in_parcel);
            return new SubCode(subCodeNr, theSeverity);
        }
    }

    private Category readCategory(final Parcel an_in_parcel) {
        int theCat = an_in_parcel.readInt();
        return Category.fromCode(theCat);
    }

    private void writeSeverity(final Severity severity, final Parcel anOutParcel) {
        anOutParcel.writeInt(severity.getCode());
    }

    private void writeSubCode(final SubCode subCode, final Parcel anOutParcel) {
        if (null != subCode) {
            anOutParcel.writeInt(subCode.getCode());
            writeSeverity(subCode.getSeverity(), anOutParcel);
        } else {
            anOutParcel.writeInt(Integer.MIN_VALUE);
        }
    }

    private void writeCategory(final Category category, final Parcel anOutParcel) {
        anOutParcel.writeInt(category.getCode());
    }

    public TypedPayload getPayload() {
        return payload;
    }

    /**
     * Used by VehicleFrontendListenerBinder as the Handler message code.
     */
    public int getPayloadId()   {
        return payload.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the id, then the value in the form its type needs, then timestamp and category; an id
     * whose type is none of the seven handled here has no value bytes and yields a null value.
     */
    public TypedPayload readPayload(final Parcel an_in_parcel) {
        final int typeCode = an_in_parcel.readInt();
        final Class typeClass = PayloadTypes.typeOf(typeCode);
        Object payloadValue = null;
        if (Float.class.equals(typeClass)) {
            final float  floatValue = an_in_parcel.readFloat();
            // NaN is the null sentinel, so a stored NaN also comes back as null.
            if (!Float.isNaN(floatValue)) {
                payloadValue = floatValue;
            }
        } else if (Integer.class.equals(typeClass)) {
            final int intValue = an_in_parcel.readInt();
            // A real Integer.MIN_VALUE value matches the sentinel and reads back as null.
            if (Integer.MIN_VALUE != intValue) {
                payloadValue = intValue;
            }
        } else if (Long.class.equals(typeClass)) {
            final long longValue = an_in_parcel.readLong();
            if (Long.MIN_VALUE != longValue) {
                payloadValue = longValue;
            }
        } else if (Double.class.equals(typeClass)) {
            final double doubleValue = an_in_parcel.readDouble();
            if (!Double.isNaN(doubleValue)) {
                payloadValue = doubleValue;
            }
        } else if (String.class.equals(typeClass)) {
            final String stringValue = an_in_parcel.readString();
            // The empty string is the null sentinel, so an actual empty string also becomes null.
            if (!stringValue.isEmpty()) {
                payloadValue = stringValue;
            }
        } else if (Severity.class.equals(typeClass)) {
            payloadValue = readSeverity(an_in_parcel);
        } else if (SubCode.class.equals(typeClass)) {
            payloadValue = readSubCode(an_in_parcel);
        }
        final long timestamp = an_in_parcel.readLong();
        final Category category = readCategory(an_in_parcel);
        return new TypedPayload(typeCode, payloadValue, timestamp, category);
    }

    @Override
    public void writeToParcel(final Parcel anOutParcel, final int aFlags) {
        // The id goes first because the reader needs it to know how to decode the value.
        anOutParcel.writeInt(payload.id);
        final Class typeClass = PayloadTypes.typeOf(payload.id);
        final Object payloadValue;
        if (Float.class.equals(typeClass)) {
            payloadValue = payload.value;
            // For example, a Float payload with a null value writes Float.NaN, which readPayload
            // turns back into null.
            anOutParcel.writeFloat(((null != payloadValue) ? (Float)payloadValue : Float.NaN));
        } else if (Integer.class.equals(typeClass)) {
            payloadValue = payload.value;
            anOutParcel.writeInt(((null != payloadValue) ? (Integer)payloadValue : Integer.MIN_VALUE));
        } else if (Double.class.equals(typeClass)) {
            payloadValue = payload.value;
            anOutParcel.writeDouble(((null != payloadValue) ? (Double)payloadValue : Double.NaN));
        } else if (Long.class.equals(typeClass)) {
            payloadValue = payload.value;
            anOutParcel.writeLong(((null != payloadValue) ? (Long)payloadValue : Long.MIN_VALUE));
        } else if (String.class.equals(typeClass)) {
            payloadValue = payload.value;
            anOutParcel.writeString(((null != payloadValue) ? (String)payloadValue : ""));
        } else if (Severity.class.equals(typeClass)) {
            payloadValue = payload.value;
            writeSeverity((Severity)payloadValue, anOutParcel);
        } else if (SubCode.class.equals(typeClass)) {
            payloadValue = payload.value;
            writeSubCode((SubCode) payloadValue, anOutParcel);
        }
        // Timestamp and category close every message, whatever the value type, matching the tail
        // of readPayload.
        anOutParcel.writeLong(payload.timestamp);
        writeCategory(payload.category, anOutParcel);
    }

    /**
     * Building from a parcel is the only way to obtain an instance, so payload is always set by
     * readPayload.
     */
    private VehicleMessage(final Parcel an_in_parcel) {
        payload = readPayload(an_in_parcel);
    }

    public static final Parcelable.Creator<VehicleMessage> CREATOR = new Parcelable.Creator<VehicleMessage>() {
        public VehicleMessage createFromParcel(final Parcel in) {
            return new VehicleMessage(in);
        }

        public VehicleMessage[] newArray(final int size) {
            return new VehicleMessage[size];
        }
    };
}

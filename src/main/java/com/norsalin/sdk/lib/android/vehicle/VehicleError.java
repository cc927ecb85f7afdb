/*
 * Carries a vehicle error code and sub code across a Binder call as a Parcelable. writeToParcel
 * writes the code and then the sub code as two ints, and the private parcel constructor, reached
 * only through CREATOR, reads them back in that order and rebuilds the error with
 * ErrorCode.fromCode and setSubCode.
 */
package com.norsalin.sdk.lib.android.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import sdk.shared.lib.api.vehicle.ErrorCode;
import sdk.shared.lib.api.vehicle.ErrorInfo;

/**
 * Parcelable class of vehicle error message
 *
 */
public final class VehicleError implements Parcelable {

    private final ErrorCode error;

    public ErrorInfo getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel anOutParcel, final int aFlags) {
        anOutParcel.writeInt(error.getCode());
        anOutParcel.writeInt(error.getSubCode());
    }

    /**
     * constructor
     * @param an_in_parcel
     */
    private VehicleError(final Parcel an_in_parcel) {
        // Read order must match the write order in writeToParcel.
        final int codeNr = an_in_parcel.readInt();
        final int subCodeNr = an_in_parcel.readInt();
        error = ErrorCode.fromCode(codeNr);
        error.setSubCode(subCodeNr);
    }

    public static final Parcelable.Creator<VehicleError> CREATOR = new Parcelable.Creator<VehicleError>() {
        public VehicleError createFromParcel(final Parcel in) {
            return new VehicleError(in);
        }

        public VehicleError[] newArray(final int size) {
            return new VehicleError[size];
        }
    };
}

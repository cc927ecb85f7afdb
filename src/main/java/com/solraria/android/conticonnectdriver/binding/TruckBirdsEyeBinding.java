/*
 * Wraps a RelativeLayout root holding one VehicleBirdView. bind checks the root type, looks up the
 * view by ID, and exposes both as public final fields.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.solraria.android.conticonnectdriver.R;
import com.solraria.android.conticonnectdriver.ui.vehicle.view.VehicleBirdView;

public final class TruckBirdsEyeBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final VehicleBirdView truckBirdsEyeView;

  private TruckBirdsEyeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull VehicleBirdView truckBirdsEyeView) {
    // rootView is set from rootLayout, which bind passes as the same object as the first argument.
    this.rootView = rootLayout;
    this.truckBirdsEyeView = truckBirdsEyeView;
  }

  @NonNull
  public static TruckBirdsEyeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before the ID
      // lookup.
      RelativeLayout rootLayout = (RelativeLayout) rootView;
      id = R.id.truck_birds_eye_view;
      VehicleBirdView truckBirdsEyeView = rootView.findViewById(id);
      if (truckBirdsEyeView == null) {
        break missingId;
      }

      return new TruckBirdsEyeBinding((RelativeLayout) rootView, rootLayout, truckBirdsEyeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a content layout holding a TireGridView, a VehicleBirdView, a no-tires icon, RCP and
 * status texts, and a separator. There is only bind, which takes a root inflated elsewhere, finds
 * six children by ID, and keeps them with the root as a ConstraintLayout. All six must exist and
 * the root must be a ConstraintLayout, or bind throws.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solraria.android.conticonnectdriver.R;
import com.solraria.android.conticonnectdriver.ui.vehicle.view.TireGridView;
import com.solraria.android.conticonnectdriver.ui.vehicle.view.VehicleBirdView;

public final class TrailerContentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TireGridView tireGridView;

  @NonNull
  public final VehicleBirdView trailerBirdsEyeView;

  @NonNull
  public final ImageView trailerNoTiresIcon;

  @NonNull
  public final TextView trailerRcp;

  @NonNull
  public final View trailerSeparator;

  @NonNull
  public final TextView trailerStatusText;

  private TrailerContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TireGridView tireGridView, @NonNull ConstraintLayout rootLayout,
      @NonNull VehicleBirdView trailerBirdsEyeView, @NonNull ImageView trailerNoTiresIcon,
      @NonNull TextView trailerRcp, @NonNull View trailerSeparator,
      @NonNull TextView trailerStatusText) {
    this.rootView = rootView;
    this.tireGridView = tireGridView;
    this.trailerBirdsEyeView = trailerBirdsEyeView;
    this.trailerNoTiresIcon = trailerNoTiresIcon;
    this.trailerRcp = trailerRcp;
    this.trailerSeparator = trailerSeparator;
    this.trailerStatusText = trailerStatusText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailerContentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // tire_grid_view is checked before the root cast below. With a missing grid, the exception
      // names tire_grid_view even when the root is not a ConstraintLayout.
      id = R.id.tire_grid_view;
      TireGridView tireGridView = rootView.findViewById(id);
      if (tireGridView == null) {
        break missingId;
      }

      // From here on, a root of another type throws ClassCastException; this is reached only after
      // the grid was found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.trailer_birds_eye_view;
      VehicleBirdView trailerBirdsEyeView = rootView.findViewById(id);
      if (trailerBirdsEyeView == null) {
        break missingId;
      }

      id = R.id.trailer_no_tires_icon;
      ImageView trailerNoTiresIcon = rootView.findViewById(id);
      if (trailerNoTiresIcon == null) {
        break missingId;
      }

      id = R.id.trailer_rcp;
      TextView trailerRcp = rootView.findViewById(id);
      if (trailerRcp == null) {
        break missingId;
      }

      id = R.id.trailer_separator;
      // trailerSeparator is typed as a plain View, so any view class with this ID satisfies the
      // lookup.
      View trailerSeparator = rootView.findViewById(id);
      if (trailerSeparator == null) {
        break missingId;
      }

      id = R.id.trailer_status_text;
      TextView trailerStatusText = rootView.findViewById(id);
      if (trailerStatusText == null) {
        break missingId;
      }

      // The root is passed twice, once cast again and once as rootLayout, and both refer to the
      // same object.
      return new TrailerContentBinding((ConstraintLayout) rootView, tireGridView, rootLayout,
          trailerBirdsEyeView, trailerNoTiresIcon, trailerRcp, trailerSeparator, trailerStatusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

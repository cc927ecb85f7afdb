/*
 * Wraps the views of one dongle selection row. inflate builds the dongle_selection_item layout and
 * hands its root to bind, which looks up the address text, name text and selection dot by ID and
 * keeps them in final fields. Callers can also pass an already inflated row root straight to bind.
 * Either way the result holds direct references, so no later lookups are needed.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solraria.android.conticonnectdriver.R;

public final class DongleSelectionItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dongleAddress;

  @NonNull
  public final TextView dongleName;

  @NonNull
  public final View dongleSelectionDot;

  private DongleSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dongleAddress, @NonNull TextView dongleName,
      @NonNull View dongleSelectionDot) {
    this.rootView = rootView;
    this.dongleAddress = dongleAddress;
    this.dongleName = dongleName;
    this.dongleSelectionDot = dongleSelectionDot;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DongleSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that bind receives the row root itself.
    // Attaching happens next, and when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dongle_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DongleSelectionItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    // Lookups run in order address, name, dot, and id holds the ID last tried, so the first
    // missing view is the one reported.
    missingId: {
      id = R.id.dongle_address;
      TextView dongleAddress = rootView.findViewById(id);
      if (dongleAddress == null) {
        break missingId;
      }

      id = R.id.dongle_name;
      TextView dongleName = rootView.findViewById(id);
      if (dongleName == null) {
        break missingId;
      }

      id = R.id.dongle_selection_dot;
      View dongleSelectionDot = rootView.findViewById(id);
      if (dongleSelectionDot == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here
      // after all three lookups succeeded.
      return new DongleSelectionItemBinding((ConstraintLayout) rootView, dongleAddress, dongleName,
          dongleSelectionDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

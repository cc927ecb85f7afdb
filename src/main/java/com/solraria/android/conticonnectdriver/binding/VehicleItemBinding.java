/*
 * Gives typed access to the four children of one vehicle list row: the id text, the licence plate
 * text, the divider and the selection dot. bind checks each id in order and names the first
 * missing one, and inflate creates the row from its layout and then binds it.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solraria.android.conticonnectdriver.R;

public final class VehicleItemBinding {
  private final ConstraintLayout rootView;

  public final TextView vehicleId;

  public final View itemDivider;

  public final TextView licensePlateNumber;

  public final View selectionDot;

  private VehicleItemBinding(ConstraintLayout rootView, TextView vehicleId, View itemDivider,
      TextView licensePlateNumber, View selectionDot) {
    this.rootView = rootView;
    this.vehicleId = vehicleId;
    this.itemDivider = itemDivider;
    this.licensePlateNumber = licensePlateNumber;
    this.selectionDot = selectionDot;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VehicleItemBinding bind(View rootView) {
    // Throws a NullPointerException naming the first required view that is missing.
    int id;
    missingId: {
      id = R.id.vehicle_id;
      TextView vehicleId = rootView.findViewById(id);
      if (vehicleId == null) {
        break missingId;
      }

      id = R.id.vehicle_item_divider;
      View itemDivider = rootView.findViewById(id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.vehicle_licence_plate_number;
      TextView licensePlateNumber = rootView.findViewById(id);
      if (licensePlateNumber == null) {
        break missingId;
      }

      id = R.id.vehicle_selection_dot;
      View selectionDot = rootView.findViewById(id);
      if (selectionDot == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all four lookups succeed, so a root of the
      // wrong type surfaces as a ClassCastException rather than as a missing-view message.
      return new VehicleItemBinding((ConstraintLayout) rootView, vehicleId, itemDivider,
          licensePlateNumber, selectionDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout params
   * and the row is attached once, by addView; with attachToParent true, a null parent fails at
   * addView.
   */
  public static VehicleItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

/*
 * Holds typed references to the vehicle selection dialog's views: title, label, message, search
 * icon and input, result list, loading spinner, divider, and the cancel and confirm buttons. bind
 * looks up each id in a fixed order, stops at the first required view that is absent and throws
 * with its resource name; the guideline is looked up but never checked. inflate builds the dialog
 * layout, optionally attaches it, and binds the result.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.solraria.android.conticonnectdriver.R;

public final class VehicleSelectionBinding {
  private final ConstraintLayout rootView;

  public final TextView cancelButton;

  public final TextView vehicleSelectionConfirm;

  public final View divider;

  public final TextView label;

  public final RecyclerView vehicleSelectionList;

  public final TextView message;

  /**
   * Holds the view found under the vehicle_selection_search id, which is separate from the search
   * input's id.
   */
  public final ImageView searchIcon;

  public final EditText searchInput;

  public final TextView title;

  public final ProgressBar loading;

  private VehicleSelectionBinding(ConstraintLayout rootView, TextView cancelButton,
      TextView confirmButton, View divider, Guideline guideline, TextView label,
      RecyclerView list, TextView message, ImageView searchIcon, EditText searchInput,
      TextView title, ProgressBar loading) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.vehicleSelectionConfirm = confirmButton;
    this.divider = divider;
    this.label = label;
    this.vehicleSelectionList = list;
    this.message = message;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.title = title;
    this.loading = loading;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VehicleSelectionBinding bind(View rootView) {
    // Throws a NullPointerException naming the first required view that is missing;
    // the guideline is optional.
    int id;
    // Each required lookup first stores its id, so a break leaves id equal to the view that was
    // null; if the list is absent, for instance, the exception names the vehicle_selection_list
    // resource.
    missingId: {
      id = R.id.vehicle_selection_cancel;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.vehicle_selection_confirm;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.vehicle_selection_dialog_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // This lookup leaves id untouched and has no null check, so a missing guideline passes null
      // on and never ends the binding.
      Guideline guideline = rootView.findViewById(R.id.vehicle_selection_guideline);

      id = R.id.vehicle_selection_label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.vehicle_selection_list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.vehicle_selection_message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.vehicle_selection_search;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.vehicle_selection_search_input;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.vehicle_selection_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vehicles_loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every required child has been found.
      return new VehicleSelectionBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          divider, guideline, label, list, message, searchIcon, searchInput, title, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The third argument to inflate is false even when attaching, so the layout params come from
   * parent and the view is added once, by addView; with attachToParent true, a null parent fails
   * at addView.
   */
  public static VehicleSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

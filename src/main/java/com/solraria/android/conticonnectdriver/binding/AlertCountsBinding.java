/*
 * Wraps a layout whose root is a LinearLayout holding the number_of_alerts and number_of_tires
 * text views. bind finds both once and exposes them as final fields.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solraria.android.conticonnectdriver.R;

public final class AlertCountsBinding {
  /**
   * The number of alerts.
   */
  @NonNull
  public final TextView alertsCount;

  /**
   * The number of tires.
   */
  @NonNull
  public final TextView tiresCount;

  /**
   * The root is taken but not kept, so this binding offers no getRoot.
   */
  private AlertCountsBinding(@NonNull LinearLayout root, @NonNull TextView numberOfAlerts,
      @NonNull TextView numberOfTires) {
    this.alertsCount = numberOfAlerts;
    this.tiresCount = numberOfTires;
  }

  /**
   * Bind alert counts binding.
   *
   * @param rootView the root view
   *
   * @return the alert counts binding
   */
  @NonNull
  public static AlertCountsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the first view that was
    // not found.
    missingId: {
      id = R.id.number_of_alerts;
      TextView numberOfAlerts = (TextView) rootView.findViewById(id);
      if (numberOfAlerts == null) {
        break missingId;
      }

      id = R.id.number_of_tires;
      TextView numberOfTires = (TextView) rootView.findViewById(id);
      if (numberOfTires == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new AlertCountsBinding((LinearLayout) rootView, numberOfAlerts, numberOfTires);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

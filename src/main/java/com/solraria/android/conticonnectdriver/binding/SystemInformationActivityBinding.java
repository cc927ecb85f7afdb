/*
 * Binds the system information screen, a ConstraintLayout of label and value text pairs for app,
 * CCU ID, CCU version and dongle. It also holds the cpc_system text, barriers and a separator
 * guideline. bind resolves fourteen IDs in a fixed order and, once all exist, builds a binding
 * that exposes the root and the five value texts. The one-argument inflate passes no parent; the
 * three-argument form inflates unattached, optionally adds the root to parent, then binds.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.solraria.android.conticonnectdriver.R;

public final class SystemInformationActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appValue;

  @NonNull
  public final TextView ccuIdValue;

  @NonNull
  public final TextView ccuVersionValue;

  @NonNull
  public final TextView cpcSystem;

  @NonNull
  public final TextView dongleValue;

  private SystemInformationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier appBarrier, @NonNull TextView appLabel, @NonNull TextView appValue,
      @NonNull Barrier ccuIdBarrier, @NonNull TextView ccuIdLabel, @NonNull TextView ccuIdValue,
      @NonNull Barrier ccuVersionBarrier, @NonNull TextView ccuVersionLabel,
      @NonNull TextView ccuVersionValue, @NonNull TextView cpcSystem,
      @NonNull Barrier dongleBarrier, @NonNull TextView dongleLabel, @NonNull TextView dongleValue,
      @NonNull Guideline separatorGuideline) {
    this.rootView = rootView;
    this.appValue = appValue;
    this.ccuIdValue = ccuIdValue;
    this.ccuVersionValue = ccuVersionValue;
    this.cpcSystem = cpcSystem;
    this.dongleValue = dongleValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemInformationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params apply during inflation, and the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; when attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.system_information_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemInformationActivityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // Barriers and the guideline are views in the hierarchy, so findViewById finds them like any
      // other child, and they count as required. Each group is checked barrier, label, value, so a
      // missing barrier stops the lookup before its label, and that barrier's name is reported.
      id = R.id.app_barrier;
      Barrier appBarrier = rootView.findViewById(id);
      if (appBarrier == null) {
        break missingId;
      }

      id = R.id.app_label;
      TextView appLabel = rootView.findViewById(id);
      if (appLabel == null) {
        break missingId;
      }

      id = R.id.app_value;
      TextView appValue = rootView.findViewById(id);
      if (appValue == null) {
        break missingId;
      }

      id = R.id.ccu_id_barrier;
      Barrier ccuIdBarrier = rootView.findViewById(id);
      if (ccuIdBarrier == null) {
        break missingId;
      }

      id = R.id.ccu_id_label;
      TextView ccuIdLabel = rootView.findViewById(id);
      if (ccuIdLabel == null) {
        break missingId;
      }

      id = R.id.ccu_id_value;
      TextView ccuIdValue = rootView.findViewById(id);
      if (ccuIdValue == null) {
        break missingId;
      }

      id = R.id.ccu_version_barrier;
      Barrier ccuVersionBarrier = rootView.findViewById(id);
      if (ccuVersionBarrier == null) {
        break missingId;
      }

      id = R.id.ccu_version_label;
      TextView ccuVersionLabel = rootView.findViewById(id);
      if (ccuVersionLabel == null) {
        break missingId;
      }

      id = R.id.ccu_version_value;
      TextView ccuVersionValue = rootView.findViewById(id);
      if (ccuVersionValue == null) {
        break missingId;
      }

      // cpc_system has no barrier or label of its own. It is checked between the CCU version group
      // and the dongle group.
      id = R.id.cpc_system;
      TextView cpcSystem = rootView.findViewById(id);
      if (cpcSystem == null) {
        break missingId;
      }

      id = R.id.dongle_barrier;
      Barrier dongleBarrier = rootView.findViewById(id);
      if (dongleBarrier == null) {
        break missingId;
      }

      id = R.id.dongle_label;
      TextView dongleLabel = rootView.findViewById(id);
      if (dongleLabel == null) {
        break missingId;
      }

      id = R.id.dongle_value;
      TextView dongleValue = rootView.findViewById(id);
      if (dongleValue == null) {
        break missingId;
      }

      // The guideline is checked last, so it is reported only when all thirteen earlier IDs were
      // found.
      id = R.id.separator_guideline;
      Guideline separatorGuideline = rootView.findViewById(id);
      if (separatorGuideline == null) {
        break missingId;
      }

      // Arguments are positional and many share the type TextView, so a swapped pair would still
      // compile and put the wrong view into a field. The order must match the constructor's
      // parameter list. The root must be a ConstraintLayout, or the cast throws.
      return new SystemInformationActivityBinding((ConstraintLayout) rootView, appBarrier, appLabel,
          appValue, ccuIdBarrier, ccuIdLabel, ccuIdValue, ccuVersionBarrier, ccuVersionLabel,
          ccuVersionValue, cpcSystem, dongleBarrier, dongleLabel, dongleValue, separatorGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated main screen root in typed references to its toolbar, tabs, unit toggle,
 * vehicle content area, view animator and Bluetooth loading include. bind looks up each required
 * child by id in a fixed order and wraps included sub-layouts in their own binding classes. It
 * builds an instance only once every lookup has succeeded; otherwise it turns the last id it tried
 * into a readable resource name for the exception.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.solraria.android.conticonnectdriver.R;
import com.solraria.android.conticonnectdriver.ui.misc.BetterViewAnimator;
import com.solraria.android.conticonnectdriver.ui.misc.ToggleSwitch;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class MainLayoutBinding {
  private final RelativeLayout rootView;

  public final LoadingBinding bluetoothLoading;

  public final TabLayout tabs;

  public final Toolbar toolbar;

  public final ToggleSwitch unitToggle;

  public final FrameLayout vehicleContent;

  public final BetterViewAnimator viewAnimator;

  private MainLayoutBinding(RelativeLayout rootView, AppBarLayout appBarLayout,
      BtErrorBinding bluetoothDisabled, LoadingBinding bluetoothLoading, TabLayout tabs,
      Toolbar toolbar, ToggleSwitch unitToggle, RelativeLayout rootLayout,
      FrameLayout vehicleContent, BetterViewAnimator viewAnimator) {
    this.rootView = rootView;
    this.bluetoothLoading = bluetoothLoading;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.unitToggle = unitToggle;
    this.vehicleContent = vehicleContent;
    this.viewAnimator = viewAnimator;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  public static MainLayoutBinding bind(View rootView) {
    // Throws a NullPointerException naming the first required view that is missing.
    int id;
    // id is overwritten just before each lookup, so a null result that breaks out of this labeled
    // block leaves id holding the id that failed; a missing tabs view, for example, leaves id
    // equal to R.id.tabs.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bluetooth_disabled;
      View bluetoothDisabled = rootView.findViewById(id);
      if (bluetoothDisabled == null) {
        break missingId;
      }
      // Included layouts are found as plain Views and handed to their binding's bind only after
      // the null check passes.
      BtErrorBinding bindingBluetoothDisabled = BtErrorBinding.bind(bluetoothDisabled);

      id = R.id.bluetooth_loading;
      View bluetoothLoading = rootView.findViewById(id);
      if (bluetoothLoading == null) {
        break missingId;
      }
      LoadingBinding bindingBluetoothLoading = LoadingBinding.bind(bluetoothLoading);

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unit_toggle;
      ToggleSwitch unitToggle = rootView.findViewById(id);
      if (unitToggle == null) {
        break missingId;
      }

      // The root itself serves as the root layout, so no lookup is needed; this cast runs before
      // vehicle_content and view_animator are checked, so a root that is not a RelativeLayout
      // fails with a ClassCastException before those ids are reached.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.vehicle_content;
      FrameLayout vehicleContent = rootView.findViewById(id);
      if (vehicleContent == null) {
        break missingId;
      }

      id = R.id.view_animator;
      BetterViewAnimator viewAnimator = rootView.findViewById(id);
      if (viewAnimator == null) {
        break missingId;
      }

      return new MainLayoutBinding((RelativeLayout) rootView, appBarLayout,
          bindingBluetoothDisabled, bindingBluetoothLoading, tabs, toolbar, unitToggle,
          rootLayout, vehicleContent, viewAnimator);
    }
    // getResourceName turns the int into its package-qualified name, so the message ends with
    // id/tabs rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

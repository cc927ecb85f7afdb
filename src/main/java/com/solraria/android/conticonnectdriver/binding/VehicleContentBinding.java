/*
 * Binds the vehicle content layout, whose root is a FrameLayout. bind finds each required child by
 * ID. For alerts_header and compact_alert_view, it hands the found view to AlertCountsBinding.bind
 * and CompactAlertBinding.bind, so those nested bindings are built, and may throw, inside this
 * one. The drawer and coordinator containers are looked up without a check, so drawerLayout may be
 * null. The alerts list, the key-event interceptor and the ViewPager must exist.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solraria.android.conticonnectdriver.R;
import com.solraria.android.conticonnectdriver.ui.misc.KeyEventInterceptingConstraintLayout;

public final class VehicleContentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AlertCountsBinding alertsHeader;

  @NonNull
  public final RecyclerView alertsList;

  @NonNull
  public final CompactAlertBinding compactAlertView;

  @NonNull
  public final KeyEventInterceptingConstraintLayout keyEventInterceptor;

  /**
   * Null when the bound layout has no vehicle_content_horizontal view; callers must check before
   * use.
   */
  @Nullable
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ViewPager viewPager;

  private VehicleContentBinding(@NonNull FrameLayout rootView,
      @NonNull AlertCountsBinding alertsHeader, @NonNull RecyclerView alertsList,
      @NonNull CompactAlertBinding compactAlertView,
      @NonNull KeyEventInterceptingConstraintLayout keyEventInterceptor,
      @NonNull FrameLayout rootLayout, @Nullable DrawerLayout drawerLayout,
      @Nullable CoordinatorLayout coordinatorLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.alertsHeader = alertsHeader;
    this.alertsList = alertsList;
    this.compactAlertView = compactAlertView;
    this.keyEventInterceptor = keyEventInterceptor;
    this.drawerLayout = drawerLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the FrameLayout root; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.vehicle_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleContentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      id = R.id.alerts_header;
      View alertsHeader = rootView.findViewById(id);
      if (alertsHeader == null) {
        break missingId;
      }
      // The nested bind runs before alerts_list is looked up. An error inside the header's own
      // views surfaces from AlertCountsBinding, not from the exception at the end of this method.
      AlertCountsBinding binding_alertsHeader = AlertCountsBinding.bind(alertsHeader);

      id = R.id.alerts_list;
      RecyclerView alertsList = rootView.findViewById(id);
      if (alertsList == null) {
        break missingId;
      }

      id = R.id.compact_alert_view;
      View compactAlertView = rootView.findViewById(id);
      if (compactAlertView == null) {
        break missingId;
      }
      // As with the header, a missing view inside the compact alert layout throws from
      // CompactAlertBinding before keyEventInterceptor is checked.
      CompactAlertBinding binding_compactAlertView = CompactAlertBinding.bind(compactAlertView);

      id = R.id.keyEventInterceptor;
      KeyEventInterceptingConstraintLayout keyEventInterceptor = rootView.findViewById(id);
      if (keyEventInterceptor == null) {
        break missingId;
      }

      // The root cast comes after four lookups, so a missing one of those is reported before a
      // wrong root type is detected.
      FrameLayout rootLayout_ = (FrameLayout) rootView;
      // Only one of these orientation-specific containers exists in a given layout.
      DrawerLayout drawerLayout = rootView.findViewById(R.id.vehicle_content_horizontal);

      // Neither container lookup changes id or breaks out, so either may be null without failing
      // bind.
      CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.vehicle_content_vertical);

      // viewpager is checked last, and it is required even though the containers before it are
      // optional.
      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments are positional, so their order must match the constructor's parameters.
      // drawerLayout and coordinatorLayout are passed through as found, possibly null.
      return new VehicleContentBinding((FrameLayout) rootView, binding_alertsHeader, alertsList,
          binding_compactAlertView, keyEventInterceptor, rootLayout_, drawerLayout, coordinatorLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the splash screen layout, a ConstraintLayout with two logo images and a version text. The
 * one-argument inflate passes no parent and no attaching, so its root is returned standalone. bind
 * requires all three IDs to exist, while the binding holds only the root and versionText.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solraria.android.conticonnectdriver.R;

public final class SplashActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView versionText;

  private SplashActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoConticonnectDriver, @NonNull ImageView logoContinental,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.versionText = versionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // Both logos must be present for bind to succeed. A missing one ends the lookup here, and
      // the exception reports its ID before tv_version is checked.
      id = R.id.iv_logo_conticonnect_driver;
      ImageView logoConticonnectDriver = rootView.findViewById(id);
      if (logoConticonnectDriver == null) {
        break missingId;
      }

      id = R.id.iv_logo_continental;
      ImageView logoContinental = rootView.findViewById(id);
      if (logoContinental == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SplashActivityBinding((ConstraintLayout) rootView, logoConticonnectDriver, logoContinental, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

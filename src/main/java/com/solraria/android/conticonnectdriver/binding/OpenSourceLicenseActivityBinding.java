/*
 * Binds the open source license screen, a ConstraintLayout holding one RecyclerView. The
 * one-argument inflate delegates with no parent and no attaching. The three-argument form
 * inflates, optionally attaches to parent, then calls bind to find the recycler and build the
 * binding.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solraria.android.conticonnectdriver.R;

public final class OpenSourceLicenseActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView openSourceRecycler;

  private OpenSourceLicenseActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView openSourceRecycler) {
    this.rootView = rootView;
    this.openSourceRecycler = openSourceRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenSourceLicenseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is returned detached and the addView
    // branch is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenSourceLicenseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the layout root, which bind
    // needs; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.open_source_license_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenSourceLicenseActivityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    // With a single lookup, open_source_recycler is the only ID that can reach the exception
    // below.
    missingId: {
      id = R.id.open_source_recycler;
      RecyclerView openSourceRecycler = rootView.findViewById(id);
      if (openSourceRecycler == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new OpenSourceLicenseActivityBinding((ConstraintLayout) rootView, openSourceRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the title and text views of one license entry row. It is built either by inflate from
 * open_source_license_item or by bind on a row root that already exists. The fields are fixed at
 * construction, so one binding always refers to the same row views.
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

public final class OpenSourceLicenseItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView openSourceLicenseText;

  @NonNull
  public final TextView openSourceLicenseTitle;

  private OpenSourceLicenseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView openSourceLicenseText, @NonNull TextView openSourceLicenseTitle) {
    this.rootView = rootView;
    this.openSourceLicenseText = openSourceLicenseText;
    this.openSourceLicenseTitle = openSourceLicenseTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenSourceLicenseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater use it for layout params without adding
    // the row. When attachToParent is true, the row is added to parent right after.
    View root = inflater.inflate(R.layout.open_source_license_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenSourceLicenseItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // The text view is checked before the title, so if both are missing, the exception names
      // open_source_license_text.
      id = R.id.open_source_license_text;
      TextView openSourceLicenseText = rootView.findViewById(id);
      if (openSourceLicenseText == null) {
        break missingId;
      }

      id = R.id.open_source_license_title;
      TextView openSourceLicenseTitle = rootView.findViewById(id);
      if (openSourceLicenseTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new OpenSourceLicenseItemBinding((ConstraintLayout) rootView, openSourceLicenseText,
          openSourceLicenseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a ConstraintLayout screen whose loading_view child is bound again as a
 * LoadingOverlayBinding, and exposes that nested binding as the loading field.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solraria.android.conticonnectdriver.R;

public final class LoadingBinding {

  /**
   * The loading screen ui element.
   */
  @NonNull
  public final LoadingOverlayBinding loading;

  /**
   * The root is not stored, so there is no getRoot; only the nested binding is kept.
   */
  private LoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingOverlayBinding loadingView) {
    this.loading= loadingView;
  }

  /**
   * Bind loading binding.
   *
   * @param rootView the root view
   *
   * @return the loading binding
   */
  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs only once loading_view is found, so LoadingOverlayBinding.bind never receives null
      // from this path.
      LoadingOverlayBinding binding = LoadingOverlayBinding.bind(loadingView);

      return new LoadingBinding((ConstraintLayout) rootView, binding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

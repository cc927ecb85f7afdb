/*
 * Checks that a root view is a ConstraintLayout containing the bt_error_icon and bt_error_message
 * views, then wraps it. The constructor stores nothing, so a successful bind only confirms the
 * layout's shape.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solraria.android.conticonnectdriver.R;

public final class BtErrorBinding {
  /**
   * All three arguments are discarded, so the returned object exposes no views.
   */
  private BtErrorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btErrorIcon,
      @NonNull TextView btErrorMessage) {
  }

  /**
   * Bind bt error binding.
   *
   * @param rootView the root view
   *
   * @return the bt error binding
   */
  @NonNull
  public static BtErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_error_icon;
      ImageView btErrorIcon = (ImageView) rootView.findViewById(id);
      if (btErrorIcon == null) {
        break missingId;
      }

      id = R.id.bt_error_message;
      TextView btErrorMessage = (TextView) rootView.findViewById(id);
      if (btErrorMessage == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the root is of another type, even
      // after both children are found.
      return new BtErrorBinding((ConstraintLayout) rootView, btErrorIcon, btErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

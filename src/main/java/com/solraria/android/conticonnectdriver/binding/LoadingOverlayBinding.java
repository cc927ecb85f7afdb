/*
 * Collects the image and two message views of a loading overlay from a root inflated elsewhere.
 * bind is the only way to build it, since there is no inflate and the constructor is private. Only
 * the three child views are kept as fields.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solraria.android.conticonnectdriver.R;

public final class LoadingOverlayBinding {
  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final TextView loadingMessageAdditionalInfo;

  private LoadingOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView loadingImage,
      @NonNull TextView loadingMessage, @NonNull TextView loadingMessageAdditionalInfo) {
    this.loadingImage = loadingImage;
    this.loadingMessage = loadingMessage;
    this.loadingMessageAdditionalInfo = loadingMessageAdditionalInfo;
  }

  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when all children exist.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.loading_image;
      ImageView loadingImage = rootView.findViewById(id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loading_message;
      TextView loadingMessage = rootView.findViewById(id);
      if (loadingMessage == null) {
        break missingId;
      }

      // Example: if loading_message exists but loading_message_additional_info does not, id is
      // left at the latter and that resource name appears in the exception.
      id = R.id.loading_message_additional_info;
      TextView loadingMessageAdditionalInfo = rootView.findViewById(id);
      if (loadingMessageAdditionalInfo == null) {
        break missingId;
      }

      return new LoadingOverlayBinding((ConstraintLayout) rootView, rootLayout, loadingImage,
          loadingMessage, loadingMessageAdditionalInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the report dialog's card layout: two buttons, a processing progress bar, and message and
 * status texts. inflate builds report_dialog unattached, optionally adds it to parent, and passes
 * its root to bind. bind finds each view by ID and stores it in a final field. The root must be a
 * CardView, and all five IDs must resolve, or bind throws.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.solraria.android.conticonnectdriver.R;

public final class ReportDialogBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final ProgressBar processingProgressBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView statusText;

  private ReportDialogBinding(@NonNull CardView rootView, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull ProgressBar processingProgressBar,
      @NonNull TextView messageText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.processingProgressBar = processingProgressBar;
    this.messageText = messageText;
    this.statusText = statusText;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the card root; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.report_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // Lookups go in order btn_negative, btn_positive, pgb_processing, tv_message, tv_status, and
      // id is overwritten before each. Example: if only tv_status is missing, the first four
      // succeed and the message ends with tv_status's resource name.
      id = R.id.btn_negative;
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.pgb_processing;
      ProgressBar processingProgressBar = rootView.findViewById(id);
      if (processingProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException after all lookups
      // succeeded.
      return new ReportDialogBinding((CardView) rootView, negativeButton, positiveButton,
          processingProgressBar, messageText, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

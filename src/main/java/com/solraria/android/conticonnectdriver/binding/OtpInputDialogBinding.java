/*
 * Binds the OTP input dialog layout, rooted in a ScrollView, and exposes its input field, message
 * text and progress bar. The one-argument inflate builds it detached with no parent. The
 * three-argument form optionally attaches to parent. bind checks four IDs in order hint, input,
 * message, pgb_loading, and builds the binding only when all are found.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solraria.android.conticonnectdriver.R;

public final class OtpInputDialogBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progressBar;

  private OtpInputDialogBinding(@NonNull ScrollView rootView, @NonNull TextView hint,
      @NonNull EditText input, @NonNull TextView message, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.input = input;
    this.message = message;
    this.progressBar = progressBar;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params apply during inflation, and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.otp_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpInputDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // hint must exist for bind to succeed. If it is missing, the exception names it before input
      // is even looked up.
      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // The progressBar field is filled from the view with ID pgb_loading.
      id = R.id.pgb_loading;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new OtpInputDialogBinding((ScrollView) rootView, hint, input, message, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dongle_selection_dialog_fragment layout, a ConstraintLayout with cancel and confirm
 * text views, a divider, a RecyclerView list and an error message. inflate inflates it without
 * attaching, adds it to the parent when asked, then calls bind. bind requires eight views by id,
 * looks up the guideline without requiring it, and throws NullPointerException naming the first
 * missing required id. Only five children and the root are kept.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.solraria.android.conticonnectdriver.R;

public final class DongleSelectionBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * The cancel button.
   */
  @NonNull
  public final TextView cancelButton;

  /**
   * The confirm button.
   */
  @NonNull
  public final TextView confirmButton;

  /**
   * The divider view.
   */
  @NonNull
  public final View dongleSelectionDialogDivider;

  /**
   * The list of dongles.
   */
  @NonNull
  public final RecyclerView dongleSelectionList;

  /**
   * The error message.
   */
  @NonNull
  public final TextView errorMessage;

  /**
   * dongleSelectionGuideline may be null. It, the label, the message and the title are accepted
   * but not stored.
   */
  private DongleSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull View dongleSelectionDialogDivider,
      @Nullable Guideline dongleSelectionGuideline, @NonNull TextView dongleSelectionLabel,
      @NonNull RecyclerView dongleSelectionList, @NonNull TextView dongleSelectionMessage,
      @NonNull TextView dongleSelectionTitle, @NonNull TextView errorMesg) {
    this.rootView= rootView;
    this.cancelButton= cancelButton;
    this.confirmButton= confirmButton;
    this.dongleSelectionDialogDivider= dongleSelectionDialogDivider;
    this.dongleSelectionList= dongleSelectionList;
    // errorMessage holds the view with id error_message, which lacks the dongle_selection prefix
    // its siblings have.
    this.errorMessage= errorMesg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate dongle selection binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   *
   * @return the dongle selection binding
   */
  @NonNull
  public static DongleSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself. With true the inflater would return the
    // parent, and bind would search for children under the wrong root.
    View root = inflater.inflate(R.layout.dongle_selection_dialog_fragment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind dongle selection binding.
   *
   * @param rootView the root view
   *
   * @return the dongle selection binding
   */
  @NonNull
  public static DongleSelectionBinding bind(@NonNull View rootView) {
    // Each required lookup sets id first. The guideline lookup uses its id directly, so it never
    // changes what the error reports.
    int id;
    missingId: {
      id = R.id.dongle_selection_cancel;
      TextView cancelButton = (TextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dongle_selection_confirm;
      TextView confirmButton = (TextView) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // The divider can be any View; only its absence fails.
      id = R.id.dongle_selection_dialog_divider;
      View dongleSelectionDialogDivider = rootView.findViewById(id);
      if (dongleSelectionDialogDivider == null) {
        break missingId;
      }

      // The guideline is optional and may be absent from the layout.
      Guideline dongleSelectionGuideline = (Guideline) rootView.findViewById(R.id.dongle_selection_guideline);

      id = R.id.dongle_selection_label;
      TextView dongleSelectionLabel = (TextView) rootView.findViewById(id);
      if (dongleSelectionLabel == null) {
        break missingId;
      }

      // This class sets no adapter or layout manager on the list.
      id = R.id.dongle_selection_list;
      RecyclerView dongleSelectionList = (RecyclerView) rootView.findViewById(id);
      if (dongleSelectionList == null) {
        break missingId;
      }

      id = R.id.dongle_selection_message;
      TextView dongleSelectionMessage = (TextView) rootView.findViewById(id);
      if (dongleSelectionMessage == null) {
        break missingId;
      }

      id = R.id.dongle_selection_title;
      TextView dongleSelectionTitle = (TextView) rootView.findViewById(id);
      if (dongleSelectionTitle == null) {
        break missingId;
      }

      // error_message is the last required view, so when only it is missing the exception names
      // error_message.
      id = R.id.error_message;
      TextView errorMesg = (TextView) rootView.findViewById(id);
      if (errorMesg == null) {
        break missingId;
      }

      // The guideline is passed on even if null, matching its @Nullable parameter.
      return new DongleSelectionBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          dongleSelectionDialogDivider, dongleSelectionGuideline, dongleSelectionLabel,
          dongleSelectionList, dongleSelectionMessage, dongleSelectionTitle, errorMesg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the alert_item layout, a RelativeLayout with a symbol image and title, subtitle and text
 * views. inflate creates the view and passes it to bind. bind looks up all four children by id and
 * throws NullPointerException naming the first one missing.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solraria.android.conticonnectdriver.R;

public final class AlertItemBinding {
  /**
   * Kept so that getRoot can hand back the same view bind was given.
   */
  private final RelativeLayout rootView;

  /**
   * The alert message subtitle.
   */
  @NonNull
  public final TextView subtitle;

  /**
   * The alert message symbol.
   */
  @NonNull
  public final ImageView symbol;

  /**
   * The alert message text.
   */
  @NonNull
  public final TextView text;

  /**
   * The alert message title.
   */
  @NonNull
  public final TextView title;

  private AlertItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView alertMessageSubtitle,
      @NonNull ImageView alertMessageSymbol, @NonNull TextView alertMessageText,
      @NonNull TextView alertMessageTitle) {
    this.rootView = rootView;
    this.subtitle = alertMessageSubtitle;
    this.symbol = alertMessageSymbol;
    this.text = alertMessageText;
    this.title = alertMessageTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate alert item binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   *
   * @return the alert item binding
   */
  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the root comes back unattached. The optional
    // addView below then attaches it, and bind runs on the root either way.
    View root = inflater.inflate(R.layout.alert_item, parent, false);
    if (attachToParent) {
      // parent is marked nullable, but passing null with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind alert item binding.
   *
   * @param rootView the root view
   *
   * @return the alert item binding
   */
  @NonNull
  public static AlertItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order subtitle, symbol, text, title, so if several views are missing the
    // error names the first in that order.
    missingId: {
      id = R.id.alert_message_subtitle;
      TextView alertMessageSubtitle = (TextView) rootView.findViewById(id);
      if (alertMessageSubtitle == null) {
        break missingId;
      }

      id = R.id.alert_message_symbol;
      ImageView alertMessageSymbol = (ImageView) rootView.findViewById(id);
      if (alertMessageSymbol == null) {
        break missingId;
      }

      id = R.id.alert_message_text;
      TextView alertMessageText = (TextView) rootView.findViewById(id);
      if (alertMessageText == null) {
        break missingId;
      }

      id = R.id.alert_message_title;
      TextView alertMessageTitle = (TextView) rootView.findViewById(id);
      if (alertMessageTitle == null) {
        break missingId;
      }

      return new AlertItemBinding((RelativeLayout) rootView, alertMessageSubtitle, alertMessageSymbol, alertMessageText, alertMessageTitle);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

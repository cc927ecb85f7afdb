/*
 * Binds the two halves of a toggle switch, each with a background layout, an icon and a text,
 * found under the given view. Unlike the other bindings, inflate adds toggleswitch_view straight
 * into the given ViewGroup and then binds that parent, so lookups run from the parent down. The
 * binding keeps no root reference, only the six child views.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solraria.android.conticonnectdriver.R;

public final class ToggleSwitchViewBinding {

  public final LinearLayout leftBackground;

  public final ImageView leftIcon;

  public final TextView leftText;

  public final LinearLayout rightBackground;

  public final ImageView rightIcon;

  public final TextView rightText;

  private ToggleSwitchViewBinding(View rootView, LinearLayout leftBackground, ImageView leftIconImageView, TextView leftText, LinearLayout rightBackground, ImageView rightIconImageView, TextView rightText) {
    this.leftBackground = leftBackground;
    this.leftIcon = leftIconImageView;
    this.leftText = leftText;
    this.rightBackground = rightBackground;
    this.rightIcon = rightIconImageView;
    this.rightText = rightText;
  }

  @NonNull
  public static ToggleSwitchViewBinding inflate(LayoutInflater inflater, ViewGroup viewGroup) {
    // A parent is required because the layout is inflated into it; null throws with the message
    // parent.
    if (viewGroup == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the layout to viewGroup. Its return value is not needed,
    // because bind searches viewGroup itself.
    inflater.inflate(R.layout.toggleswitch_view, viewGroup);
    return bind(viewGroup);
  }

  @NonNull
  public static ToggleSwitchViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // Left views are checked before right ones, each as background, icon, text. Example: if
      // right_icon is missing, the first four succeed and right_icon is reported.
      id = R.id.left_background;
      LinearLayout leftBackground = rootView.findViewById(id);
      if (leftBackground == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_background;
      LinearLayout rightBackground = rootView.findViewById(id);
      if (rightBackground == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      // No cast is made, so the root may be any View type.
      return new ToggleSwitchViewBinding(rootView, leftBackground, leftIcon, leftText,
          rightBackground, rightIcon, rightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a compact alert view whose root is a LinearLayout with an icon and a message, and exposes
 * root, icon and message as public final fields. bind checks both children by id and throws
 * NullPointerException naming the first one missing.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solraria.android.conticonnectdriver.R;

public final class CompactAlertBinding {
  /**
   * The ImageView in the compact alert item.
   */
  @NonNull
  public final ImageView icon;

  /**
   * The compact alert item container.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The TextView in the compact alert item.
   */
  @NonNull
  public final TextView message;

  /**
   * bind passes the same root as both rootView and container; only container is stored, as the
   * public rootView field.
   */
  private CompactAlertBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView compactAlertIcon, @NonNull TextView compactAlertItem) {
    this.rootView= container;
    this.icon= compactAlertIcon;
    this.message= compactAlertItem;
  }

  /**
   * Bind compact alert binding.
   *
   * @param rootView the root view
   *
   * @return the compact alert binding
   */
  @NonNull
  public static CompactAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException without reaching the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.compact_alert_icon;
      ImageView compactAlertIcon = (ImageView) rootView.findViewById(id);
      if (compactAlertIcon == null) {
        break missingId;
      }

      id = R.id.compact_alert_message;
      TextView compactAlertItem = (TextView) rootView.findViewById(id);
      if (compactAlertItem == null) {
        break missingId;
      }

      return new CompactAlertBinding((LinearLayout) rootView, container, compactAlertIcon, compactAlertItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

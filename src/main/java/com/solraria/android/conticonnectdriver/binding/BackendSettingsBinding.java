/*
 * Binds the backend_settings_fragment layout, whose root is a ScrollView. inflate inflates it
 * unattached, optionally adds it to a parent, then calls bind. bind finds 32 child views by id in
 * a fixed order and, on the first one missing, throws NullPointerException with its resource name.
 * Only 14 of them are kept in public fields along with the root; the constructor drops the
 * headers, dividers, labels, location info and title once they are found.
 */
package com.solraria.android.conticonnectdriver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

import com.solraria.android.conticonnectdriver.R;

public final class BackendSettingsBinding {
  /**
   * The ScrollView passed to bind, returned as is by getRoot.
   */
  private final ScrollView rootView;

  /**
   * The backend settings ccu id value ui element.
   */
  @NonNull
  public final TextView categoryLive;

  /**
   * The backend settings clear auth data ui element.
   */
  @NonNull
  public final ImageView clearAuthIcon;

  /**
   * The backend settings live cvid group ui element.
   */
  @NonNull
  public final Group liveCvidGroup;

  /**
   * The backend settings live cvid value ui element.
   */
  @NonNull
  public final TextView liveCvidLabel;

  /**
   * The backend settings live dt group ui element.
   */
  @NonNull
  public final Group liveDtGroup;

  /**
   * The backend settings live dt value ui element.
   */
  @NonNull
  public final TextView liveDtLabel;

  /**
   * The backend settings live lp group ui element.
   */
  @NonNull
  public final Group liveLpGroup;

  /**
   * The backend settings live lp value ui element.
   */
  @NonNull
  public final TextView liveLpLabel;

  /**
   * The backend settings live switch error ui element.
   */
  @NonNull
  public final TextView bsLiveSwitchError;

  /**
   * The backend settings live switch value ui element.
   */
  @NonNull
  public final SwitchCompat bsLiveSwitchValue;

  /**
   * The backend settings location switch ui element.
   */
  @NonNull
  public final SwitchCompat bsLocationValue;

  /**
   * The backend settings otp group ui element.
   */
  @NonNull
  public final Group otpGroup;

  /**
   * The backend settings otp value ui element.
   */
  @NonNull
  public final TextView otpLabel;

  /**
   * The status icon showing backend connection state.
   */
  @NonNull
  public final ImageView statusIcon;

  /**
   * Parameters follow the lookup order in bind one for one. 18 of the 32 views are only checked
   * for presence and go out of scope when this call ends.
   */
  private BackendSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView backendSettingsCategoryLive,
      @NonNull View backendSettingsCategoryLiveDivider, @NonNull TextView backendSettingsCategoryLocation,
      @NonNull View backendSettingsCategoryLocationDivider,
      @NonNull TextView backendSettingsCategoryStatus,
      @NonNull View backendSettingsCategoryStatusDivider,
      @NonNull TextView backendSettingsCategorySystemInformation,
      @NonNull View backendSettingsCategorySystemInformationDivider,
      @NonNull TextView backendSettingsCcuIdLabel, @NonNull TextView backendSettingsCcuIdValue,
      @NonNull ImageView backendSettingsClearAuthData, @NonNull Group backendSettingsLiveCvidGroup,
      @NonNull TextView backendSettingsLiveCvidLabel, @NonNull TextView backendSettingsLiveCvidValue,
      @NonNull Group backendSettingsLiveDtGroup, @NonNull TextView backendSettingsLiveDtLabel,
      @NonNull TextView backendSettingsLiveDtValue, @NonNull Group backendSettingsLiveLpGroup,
      @NonNull TextView backendSettingsLiveLpLabel, @NonNull TextView backendSettingsLiveLpValue,
      @NonNull TextView backendSettingsLiveSwitchError,
      @NonNull TextView backendSettingsLiveSwitchLabel,
      @NonNull SwitchCompat backendSettingsLiveSwitchValue,
      @NonNull TextView backendSettingsLocationInfo, @NonNull TextView backendSettingsLocationLabel,
      @NonNull SwitchCompat backendSettingsLocationValue, @NonNull Group backendSettingsOtpGroup,
      @NonNull TextView backendSettingsOtpLabel, @NonNull TextView backendSettingsOtpValue,
      @NonNull TextView backendSettingsStatusLabel, @NonNull ImageView backendSettingsStatusValue,
      @NonNull TextView backendSettingsTitle) {
    // Stored without further checks, since bind has already cast it to ScrollView.
    this.rootView = rootView;
    // Field names do not follow view ids: categoryLive holds bs_ccu_id_value, liveCvidLabel holds
    // bs_live_cvid_value, liveDtLabel holds bs_live_dt_value, liveLpLabel holds bs_live_lp_value,
    // otpLabel holds bs_otp_value, and statusIcon holds
    // bs_status_value.
    this.categoryLive = backendSettingsCcuIdValue;
    // An ImageView; this class attaches no click handling to it.
    this.clearAuthIcon = backendSettingsClearAuthData;
    // Each live entry comes as a Group plus its value TextView; the matching label TextView is
    // found in bind but not kept.
    this.liveCvidGroup = backendSettingsLiveCvidGroup;
    this.liveCvidLabel = backendSettingsLiveCvidValue;
    // liveDtGroup and liveDtLabel pair the dt Group with its value view, in the same shape as the
    // cvid pair above.
    this.liveDtGroup = backendSettingsLiveDtGroup;
    this.liveDtLabel = backendSettingsLiveDtValue;
    this.liveLpGroup = backendSettingsLiveLpGroup;
    this.liveLpLabel = backendSettingsLiveLpValue;
    // Error text for the live switch; this class sets neither its text nor its visibility.
    this.bsLiveSwitchError = backendSettingsLiveSwitchError;
    // Both switches are SwitchCompat, so checked state and listeners go through that type.
    this.bsLiveSwitchValue = backendSettingsLiveSwitchValue;
    // bsLocationValue is the location SwitchCompat; the text views around it are not kept.
    this.bsLocationValue = backendSettingsLocationValue;
    // The otp entry follows the same Group plus value pattern as the live entries.
    this.otpGroup = backendSettingsOtpGroup;
    this.otpLabel = backendSettingsOtpValue;
    this.statusIcon = backendSettingsStatusValue;
  }

  /**
   * Returns the same ScrollView that bind received.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflate backend settings binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   *
   * @return the backend settings binding
   */
  @NonNull
  public static BackendSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. Any attachment happens through addView, so
    // bind still receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.backend_settings_fragment, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind casts the root to ScrollView after all lookups succeed, so a layout with another root
    // type throws ClassCastException there.
    return bind(root);
  }

  /**
   * Bind backend settings binding.
   *
   * @param rootView the root view
   *
   * @return the backend settings binding
   */
  @NonNull
  public static BackendSettingsBinding bind(@NonNull View rootView) {
    // id always holds the resource being looked up, so after a break it names the view that was
    // missing.
    int id;
    missingId: {
      // Category headers and their dividers are required even though none of them reaches a field.
      id = R.id.bs_category_live;
      TextView backendSettingsCategoryLive = (TextView) rootView.findViewById(id);
      if (backendSettingsCategoryLive == null) {
        break missingId;
      }

      // Dividers are fetched as plain View, so any view type satisfies them; only absence fails.
      id = R.id.bs_category_live_divider;
      View backendSettingsCategoryLiveDivider = rootView.findViewById(id);
      if (backendSettingsCategoryLiveDivider == null) {
        break missingId;
      }

      id = R.id.bs_category_location;
      TextView backendSettingsCategoryLocation = (TextView) rootView.findViewById(id);
      if (backendSettingsCategoryLocation == null) {
        break missingId;
      }

      id = R.id.bs_category_location_divider;
      View backendSettingsCategoryLocationDivider = rootView.findViewById(id);
      if (backendSettingsCategoryLocationDivider == null) {
        break missingId;
      }

      id = R.id.bs_category_status;
      TextView backendSettingsCategoryStatus = (TextView) rootView.findViewById(id);
      if (backendSettingsCategoryStatus == null) {
        break missingId;
      }

      id = R.id.bs_category_status_divider;
      View backendSettingsCategoryStatusDivider = rootView.findViewById(id);
      if (backendSettingsCategoryStatusDivider == null) {
        break missingId;
      }

      id = R.id.bs_category_system_information;
      TextView backendSettingsCategorySystemInformation = (TextView) rootView.findViewById(id);
      if (backendSettingsCategorySystemInformation == null) {
        break missingId;
      }

      id = R.id.bs_category_system_information_divider;
      View backendSettingsCategorySystemInformationDivider = rootView.findViewById(id);
      if (backendSettingsCategorySystemInformationDivider == null) {
        break missingId;
      }

      // The ccu id label must exist, but only the value view is kept.
      id = R.id.bs_ccu_id_label;
      TextView backendSettingsCcuIdLabel = (TextView) rootView.findViewById(id);
      if (backendSettingsCcuIdLabel == null) {
        break missingId;
      }

      id = R.id.bs_ccu_id_value;
      TextView backendSettingsCcuIdValue = (TextView) rootView.findViewById(id);
      if (backendSettingsCcuIdValue == null) {
        break missingId;
      }

      // A view with this id that is not an ImageView throws ClassCastException here instead of the
      // missing-view error.
      id = R.id.bs_clear_auth_data;
      ImageView backendSettingsClearAuthData = (ImageView) rootView.findViewById(id);
      if (backendSettingsClearAuthData == null) {
        break missingId;
      }

      // Group is the ConstraintLayout helper that sets the visibility of the views the layout
      // lists in it. The cast fails if the id names some other type.
      id = R.id.bs_live_cvid_group;
      Group backendSettingsLiveCvidGroup = (Group) rootView.findViewById(id);
      if (backendSettingsLiveCvidGroup == null) {
        break missingId;
      }

      id = R.id.bs_live_cvid_label;
      TextView backendSettingsLiveCvidLabel = (TextView) rootView.findViewById(id);
      if (backendSettingsLiveCvidLabel == null) {
        break missingId;
      }

      id = R.id.bs_live_cvid_value;
      TextView backendSettingsLiveCvidValue = (TextView) rootView.findViewById(id);
      if (backendSettingsLiveCvidValue == null) {
        break missingId;
      }

      // The dt and lp entries repeat the cvid pattern: a Group, a label and a value, each
      // required.
      id = R.id.bs_live_dt_group;
      Group backendSettingsLiveDtGroup = (Group) rootView.findViewById(id);
      if (backendSettingsLiveDtGroup == null) {
        break missingId;
      }

      id = R.id.bs_live_dt_label;
      TextView backendSettingsLiveDtLabel = (TextView) rootView.findViewById(id);
      if (backendSettingsLiveDtLabel == null) {
        break missingId;
      }

      id = R.id.bs_live_dt_value;
      TextView backendSettingsLiveDtValue = (TextView) rootView.findViewById(id);
      if (backendSettingsLiveDtValue == null) {
        break missingId;
      }

      id = R.id.bs_live_lp_group;
      Group backendSettingsLiveLpGroup = (Group) rootView.findViewById(id);
      if (backendSettingsLiveLpGroup == null) {
        break missingId;
      }

      id = R.id.bs_live_lp_label;
      TextView backendSettingsLiveLpLabel = (TextView) rootView.findViewById(id);
      if (backendSettingsLiveLpLabel == null) {
        break missingId;
      }

      id = R.id.bs_live_lp_value;
      TextView backendSettingsLiveLpValue = (TextView) rootView.findViewById(id);
      if (backendSettingsLiveLpValue == null) {
        break missingId;
      }

      // The live switch error, label and value are looked up in that order; the label is later
      // dropped.
      id = R.id.bs_live_switch_error;
      TextView backendSettingsLiveSwitchError = (TextView) rootView.findViewById(id);
      if (backendSettingsLiveSwitchError == null) {
        break missingId;
      }

      id = R.id.bs_live_switch_label;
      TextView backendSettingsLiveSwitchLabel = (TextView) rootView.findViewById(id);
      if (backendSettingsLiveSwitchLabel == null) {
        break missingId;
      }

      // Must be a SwitchCompat or a subclass of it, or the cast throws ClassCastException.
      id = R.id.bs_live_switch_value;
      SwitchCompat backendSettingsLiveSwitchValue = (SwitchCompat) rootView.findViewById(id);
      if (backendSettingsLiveSwitchValue == null) {
        break missingId;
      }

      // The location info and label texts are required here but dropped by the constructor.
      id = R.id.bs_location_info;
      TextView backendSettingsLocationInfo = (TextView) rootView.findViewById(id);
      if (backendSettingsLocationInfo == null) {
        break missingId;
      }

      id = R.id.bs_location_label;
      TextView backendSettingsLocationLabel = (TextView) rootView.findViewById(id);
      if (backendSettingsLocationLabel == null) {
        break missingId;
      }

      id = R.id.bs_location_value;
      SwitchCompat backendSettingsLocationValue = (SwitchCompat) rootView.findViewById(id);
      if (backendSettingsLocationValue == null) {
        break missingId;
      }

      // As with the live entries, the otp Group, label and value must all exist.
      id = R.id.bs_otp_group;
      Group backendSettingsOtpGroup = (Group) rootView.findViewById(id);
      if (backendSettingsOtpGroup == null) {
        break missingId;
      }

      id = R.id.bs_otp_label;
      TextView backendSettingsOtpLabel = (TextView) rootView.findViewById(id);
      if (backendSettingsOtpLabel == null) {
        break missingId;
      }

      id = R.id.bs_otp_value;
      TextView backendSettingsOtpValue = (TextView) rootView.findViewById(id);
      if (backendSettingsOtpValue == null) {
        break missingId;
      }

      id = R.id.bs_status_label;
      TextView backendSettingsStatusLabel = (TextView) rootView.findViewById(id);
      if (backendSettingsStatusLabel == null) {
        break missingId;
      }

      // The status value is an ImageView, unlike the ccu id, live and otp value views, which are
      // TextViews.
      id = R.id.bs_status_value;
      ImageView backendSettingsStatusValue = (ImageView) rootView.findViewById(id);
      if (backendSettingsStatusValue == null) {
        break missingId;
      }

      // bs_title is the last lookup; reaching the return below means all 32 views were found.
      id = R.id.bs_title;
      TextView backendSettingsTitle = (TextView) rootView.findViewById(id);
      if (backendSettingsTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. Many neighbouring
      // parameters share the type TextView, so a swap would still compile.
      return new BackendSettingsBinding((ScrollView) rootView, backendSettingsCategoryLive,
          backendSettingsCategoryLiveDivider, backendSettingsCategoryLocation,
          backendSettingsCategoryLocationDivider, backendSettingsCategoryStatus,
          backendSettingsCategoryStatusDivider, backendSettingsCategorySystemInformation,
          backendSettingsCategorySystemInformationDivider, backendSettingsCcuIdLabel,
          backendSettingsCcuIdValue, backendSettingsClearAuthData, backendSettingsLiveCvidGroup,
          backendSettingsLiveCvidLabel, backendSettingsLiveCvidValue, backendSettingsLiveDtGroup,
          backendSettingsLiveDtLabel, backendSettingsLiveDtValue, backendSettingsLiveLpGroup,
          backendSettingsLiveLpLabel, backendSettingsLiveLpValue, backendSettingsLiveSwitchError,
          backendSettingsLiveSwitchLabel, backendSettingsLiveSwitchValue, backendSettingsLocationInfo,
          backendSettingsLocationLabel, backendSettingsLocationValue, backendSettingsOtpGroup,
          backendSettingsOtpLabel, backendSettingsOtpValue, backendSettingsStatusLabel,
          backendSettingsStatusValue, backendSettingsTitle);
    }
    // Reached only through a break. getResourceName turns the int id into its readable
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

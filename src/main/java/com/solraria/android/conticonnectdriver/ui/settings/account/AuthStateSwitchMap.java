/*
 * Builds a table from AuthState ordinals to the case numbers 1, 2 and 3, once, when the class
 * initializes.
 */
package com.solraria.android.conticonnectdriver.ui.settings.account;

public final class AuthStateSwitchMap {
  /**
   * The array is sized to AuthState.values().length, so any constant not assigned below keeps 0.
   */
  public static final int[] $SwitchMap$app$vehicle$telemetry$AuthState = new int[app.vehicle.telemetry.AuthState.values().length];

  static {
    $SwitchMap$app$vehicle$telemetry$AuthState[app.vehicle.telemetry.AuthState.NOT_STARTED.ordinal()] = 1;
    $SwitchMap$app$vehicle$telemetry$AuthState[app.vehicle.telemetry.AuthState.NOT_AUTHENTICATED.ordinal()] = 2;
    $SwitchMap$app$vehicle$telemetry$AuthState[app.vehicle.telemetry.AuthState.AUTHENTICATED.ordinal()] = 3;
  }
}

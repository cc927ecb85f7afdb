package com.solraria.android.conticonnectdriver.ui.settings.account;

public final class AuthStateSwitchMap {
  /**
   * Indexed by ordinal. Constants not assigned below keep the int default of 0.
   */
  public static final int[] $SwitchMap$e$a$a$a$d$a = new int[app.vehicle.telemetry.AuthState.values().length];

  static {
    $SwitchMap$e$a$a$a$d$a[app.vehicle.telemetry.AuthState.NOT_STARTED.ordinal()] = 1;
    $SwitchMap$e$a$a$a$d$a[app.vehicle.telemetry.AuthState.NOT_AUTHENTICATED.ordinal()] = 2;
    $SwitchMap$e$a$a$a$d$a[app.vehicle.telemetry.AuthState.AUTHENTICATED.ordinal()] = 3;
  }
}

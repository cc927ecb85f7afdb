/*
 * Feeds AlertsSheetFragment's constructor from the graph. The factory holds one AlertsViewModel
 * provider; get resolves it and passes the model to newInstance, which constructs the fragment.
 * Because stateProvider is resolved at call time, which model a fragment receives depends on that
 * provider's scope, not on this class.
 */
package com.solraria.android.conticonnectdriver.ui.alerts;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get call creates a new AlertsSheetFragment with whatever stateProvider returns at that
 * moment.
 */
public final class AlertsSheetFragmentFactory implements Factory<AlertsSheetFragment> {
  private final Provider<AlertsViewModel> stateProvider;

  public AlertsSheetFragmentFactory(Provider<AlertsViewModel> stateProvider) {
    this.stateProvider = stateProvider;
  }

  @Override
  public AlertsSheetFragment get() {
    return newInstance(stateProvider.get());
  }

  public static AlertsSheetFragmentFactory create(Provider<AlertsViewModel> stateProvider) {
    return new AlertsSheetFragmentFactory(stateProvider);
  }

  /**
   * The state reaches the fragment constructor unchanged. No null check is done here.
   */
  public static AlertsSheetFragment newInstance(AlertsViewModel state) {
    return new AlertsSheetFragment(state);
  }
}

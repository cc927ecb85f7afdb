/*
 * Connects the injection graph to AlertsFragment's constructor. get asks stateProvider for an
 * AlertsViewModel and hands it to newInstance, which can also be called directly with a model
 * already at hand. create and the constructor store the provider and call nothing.
 */
package com.solraria.android.conticonnectdriver.ui.alerts;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get call builds a new AlertsFragment. Whether fragments share a view model depends on the
 * scope of stateProvider.
 */
public final class AlertsFragmentFactory implements Factory<AlertsFragment> {
  private final Provider<AlertsViewModel> stateProvider;

  public AlertsFragmentFactory(Provider<AlertsViewModel> stateProvider) {
    this.stateProvider = stateProvider;
  }

  @Override
  public AlertsFragment get() {
    return newInstance(stateProvider.get());
  }

  public static AlertsFragmentFactory create(Provider<AlertsViewModel> stateProvider) {
    return new AlertsFragmentFactory(stateProvider);
  }

  /**
   * The view model passed in goes straight to the constructor without a null check.
   */
  public static AlertsFragment newInstance(AlertsViewModel state) {
    return new AlertsFragment(state);
  }
}

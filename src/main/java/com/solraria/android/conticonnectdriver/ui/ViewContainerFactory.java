/*
 * get delegates to the static provideInstance, which asks the ViewContainerProvider module for a
 * container and rejects a null. ViewContainerProvider evaluates a new object expression on every
 * getViewContainer call, so each get returns a different ViewContainer. create is a static alias
 * of the constructor.
 */
package com.solraria.android.conticonnectdriver.ui;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;

/**
 * Builds a ViewContainer by asking the module each time get is called. Nothing is cached here.
 */
public final class ViewContainerFactory implements Factory<ViewContainer> {
  private final ViewContainerProvider module;

  public ViewContainerFactory(ViewContainerProvider module) {
    this.module = module;
  }

  @Override
  public ViewContainer get() {
    return provideInstance(module);
  }

  /**
   * If the module returns null, this throws NullPointerException with this message instead of
   * handing null on.
   */
  public static ViewContainer provideInstance(ViewContainerProvider module) {
    return checkNotNull(module.getViewContainer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ViewContainerFactory create(ViewContainerProvider module) {
    return new ViewContainerFactory(module);
  }
}

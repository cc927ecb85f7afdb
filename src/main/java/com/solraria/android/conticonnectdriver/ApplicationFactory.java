/*
 * Supplies the Application from AppModule to the graph; get() and the static method share one
 * null-checked path.
 */
package com.solraria.android.conticonnectdriver;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public static Application provideApplication(AppModule instance) {
    // Throws NullPointerException with this message if provideApplication returns null.
    return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

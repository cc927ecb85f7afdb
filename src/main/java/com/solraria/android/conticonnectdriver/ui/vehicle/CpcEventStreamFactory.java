/*
 * Supplies the LearningState stream for injection by passing a CpcConnection to the module's
 * cpcEventStream. get() obtains the connection from its provider and calls the static provide().
 * create() is a static alternative to the constructor.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.CpcConnection;
import com.solraria.android.cpcsdk.model.LearningState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Flowable;

/**
 * Dagger factory for a LearningState stream that cpcEventStream builds from the CpcConnection.
 */
public final class CpcEventStreamFactory implements Factory<Flowable<LearningState>> {
  private final ProvidersModule module;

  /**
   * Supplies the CpcConnection. The provide() parameter with the same name holds the resolved
   * connection, not this provider.
   */
  private final javax.inject.Provider<CpcConnection> provider;

  public CpcEventStreamFactory(ProvidersModule module, javax.inject.Provider<CpcConnection> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CpcEventStreamFactory create(ProvidersModule module,
      javax.inject.Provider<CpcConnection> provider) {
    return new CpcEventStreamFactory(module, provider);
  }

  public static Flowable<LearningState> provide(ProvidersModule module, CpcConnection provider) {
    // If cpcEventStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.cpcEventStream(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<LearningState> get() {
    // Each get() looks up the CpcConnection again and calls the module again; nothing is cached
    // here.
    return provide(module, provider.get());
  }
}

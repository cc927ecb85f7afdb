package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.connection.CpcConnection;
import com.solraria.android.cpcsdk.model.LearningState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import g.a.d_2;

/**
 * Dagger factory for a LearningState stream that cpcEventStream builds from the CpcConnection.
 */
public final class ProvideCpcFactory implements Factory<d_2<LearningState>> {
  private final ProvidersModule module;

  private final javax.inject.Provider<CpcConnection> provider;

  public ProvideCpcFactory(ProvidersModule module, javax.inject.Provider<CpcConnection> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideCpcFactory create(ProvidersModule module,
      javax.inject.Provider<CpcConnection> provider) {
    return new ProvideCpcFactory(module, provider);
  }

  public static d_2<LearningState> provide(ProvidersModule module, CpcConnection provider) {
    // If cpcEventStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.cpcEventStream(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public d_2<LearningState> get() {
    // Each get() looks up the CpcConnection again and calls the module again; nothing is cached
    // here.
    return provide(module, provider.get());
  }
}

package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tpms.sdk.bluetooth.link.bus.BusMessage;
import g.a.d_2;

/**
 * Dagger factory for the AutomaticTrailerLearning stream, which learningStateStream derives from a
 * Result<c_2> stream.
 */
public final class ProvideSessionFactory implements Factory<d_2<AutomaticTrailerLearning>> {
  private final ProvidersModule module;

  private final javax.inject.Provider<d_2<Result<c_2>>> resultProvider;

  public ProvideSessionFactory(ProvidersModule module,
      javax.inject.Provider<d_2<Result<c_2>>> resultProvider) {
    this.module = module;
    this.resultProvider = resultProvider;
  }

  public static ProvideSessionFactory create(ProvidersModule module,
      javax.inject.Provider<d_2<Result<c_2>>> resultProvider) {
    return new ProvideSessionFactory(module, resultProvider);
  }

  public static d_2<AutomaticTrailerLearning> provide(ProvidersModule module,
      d_2<Result<c_2>> resultProvider) {
    // If learningStateStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.learningStateStream(resultProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public d_2<AutomaticTrailerLearning> get() {
    // Each call resolves the provider and asks the module again.
    return provide(module, resultProvider.get());
  }
}

package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.connection.Result;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tpms.sdk.bluetooth.link.bus.BusMessage;
import g.a.d_2;

/**
 * Dagger factory for a Boolean stream that tireLearnedStream derives from a Result<c_2> stream. It
 * has the same types as ProvideBooleanFlowFactory but calls a different module method.
 */
public final class ProvideFlagFactory implements Factory<d_2<Boolean>> {
  private final ProvidersModule module;

  private final javax.inject.Provider<d_2<Result<c_2>>> resultProvider;

  public ProvideFlagFactory(ProvidersModule module,
      javax.inject.Provider<d_2<Result<c_2>>> resultProvider) {
    this.module = module;
    this.resultProvider = resultProvider;
  }

  public static ProvideFlagFactory create(ProvidersModule module,
      javax.inject.Provider<d_2<Result<c_2>>> resultProvider) {
    return new ProvideFlagFactory(module, resultProvider);
  }

  public static d_2<Boolean> provide(ProvidersModule module,
      d_2<Result<c_2>> resultProvider) {
    // If tireLearnedStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.tireLearnedStream(resultProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public d_2<Boolean> get() {
    // The provider is resolved again on every call.
    return provide(module, resultProvider.get());
  }
}

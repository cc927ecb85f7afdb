package com.solraria.android.conticonnectdriver.ui.alerts3;

import com.solraria.android.conticonnectdriver.connection.Result;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tpms.sdk.bluetooth.link.bus.BusMessage;
import g.a.d_2;

/**
 * Dagger factory for a Boolean stream that activeFlagStream derives from a Result<c_2> stream.
 * ProvideFlagFactory has the same input and output types but calls tireLearnedStream.
 */
public final class ProvideBooleanFlowFactory implements Factory<d_2<Boolean>> {
  private final ProvidersModule module;

  private final javax.inject.Provider<d_2<Result<c_2>>> resultProvider;

  public ProvideBooleanFlowFactory(ProvidersModule module,
      javax.inject.Provider<d_2<Result<c_2>>> resultProvider) {
    this.module = module;
    this.resultProvider = resultProvider;
  }

  public static ProvideBooleanFlowFactory create(ProvidersModule module,
      javax.inject.Provider<d_2<Result<c_2>>> resultProvider) {
    return new ProvideBooleanFlowFactory(module, resultProvider);
  }

  public static d_2<Boolean> provide(ProvidersModule module,
      d_2<Result<c_2>> resultProvider) {
    // If activeFlagStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.activeFlagStream(resultProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public d_2<Boolean> get() {
    return provide(module, resultProvider.get());
  }
}

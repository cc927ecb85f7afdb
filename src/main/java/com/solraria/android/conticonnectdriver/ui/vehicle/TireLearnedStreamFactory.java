package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tpms.sdk.bluetooth.link.bus.BusMessage;
import io.reactivex.Flowable;

/**
 * Dagger factory for a Boolean stream that tireLearnedStream derives from a Result<BusMessage> stream. It
 * has the same types as AlarmActiveStreamFactory but calls a different module method.
 */
public final class TireLearnedStreamFactory implements Factory<Flowable<Boolean>> {
  private final ProvidersModule module;

  private final javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider;

  public TireLearnedStreamFactory(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    this.module = module;
    this.resultProvider = resultProvider;
  }

  public static TireLearnedStreamFactory create(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    return new TireLearnedStreamFactory(module, resultProvider);
  }

  public static Flowable<Boolean> provide(ProvidersModule module,
      Flowable<Result<BusMessage>> resultProvider) {
    // If tireLearnedStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.tireLearnedStream(resultProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<Boolean> get() {
    // The provider is resolved again on every call.
    return provide(module, resultProvider.get());
  }
}

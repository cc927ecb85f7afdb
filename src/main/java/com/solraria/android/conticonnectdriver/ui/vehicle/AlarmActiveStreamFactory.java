package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tpms.sdk.bluetooth.link.bus.BusMessage;
import io.reactivex.Flowable;

/**
 * Dagger factory for a Boolean stream that alarmActiveStream derives from a Result<BusMessage> stream.
 * TireLearnedStreamFactory has the same input and output types but calls tireLearnedStream.
 */
public final class AlarmActiveStreamFactory implements Factory<Flowable<Boolean>> {
  private final ProvidersModule module;

  private final javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider;

  public AlarmActiveStreamFactory(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    this.module = module;
    this.resultProvider = resultProvider;
  }

  public static AlarmActiveStreamFactory create(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    return new AlarmActiveStreamFactory(module, resultProvider);
  }

  public static Flowable<Boolean> provide(ProvidersModule module,
      Flowable<Result<BusMessage>> resultProvider) {
    // If alarmActiveStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.alarmActiveStream(resultProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<Boolean> get() {
    return provide(module, resultProvider.get());
  }
}

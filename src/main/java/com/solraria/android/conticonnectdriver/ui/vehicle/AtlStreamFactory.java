/*
 * Supplies a Flowable<Boolean> for injection by feeding the Result<BusMessage> stream from its
 * provider into the module's atlStream. get() resolves the provider and delegates to the static
 * provide(). create() is the static route to the same constructor.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tpms.sdk.bluetooth.link.bus.BusMessage;
import io.reactivex.Flowable;

/**
 * Dagger factory for a Boolean stream that atlStream derives from a Result<BusMessage> stream.
 * NoTtmMountedStreamFactory has the same input and output types but calls noTtmMountedStream.
 */
public final class AtlStreamFactory implements Factory<Flowable<Boolean>> {
  private final ProvidersModule module;

  /**
   * Resolved again on each get(), so atlStream receives whatever this provider returns at that
   * moment; nothing is cached here.
   */
  private final javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider;

  public AtlStreamFactory(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    this.module = module;
    this.resultProvider = resultProvider;
  }

  public static AtlStreamFactory create(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    return new AtlStreamFactory(module, resultProvider);
  }

  public static Flowable<Boolean> provide(ProvidersModule module,
      Flowable<Result<BusMessage>> resultProvider) {
    // If atlStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.atlStream(resultProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<Boolean> get() {
    return provide(module, resultProvider.get());
  }
}

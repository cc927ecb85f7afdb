/*
 * Supplies a Boolean stream by passing the Result<BusMessage> stream from its provider to the
 * module's noTtmMountedStream through provide(). Another factory here produces the same
 * Factory<Flowable<Boolean>> type, so the type alone does not tell a consumer which Boolean stream
 * it gets. The binding that selects this factory decides that.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tpms.sdk.bluetooth.link.bus.BusMessage;
import io.reactivex.Flowable;

/**
 * Dagger factory for a Boolean stream that noTtmMountedStream derives from a Result<BusMessage> stream. It
 * has the same types as AtlStreamFactory but calls a different module method.
 */
public final class NoTtmMountedStreamFactory implements Factory<Flowable<Boolean>> {
  private final ProvidersModule module;

  /**
   * Resolved on each get(), while the module beside it stays fixed from construction.
   */
  private final javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider;

  public NoTtmMountedStreamFactory(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    this.module = module;
    this.resultProvider = resultProvider;
  }

  /**
   * Static counterpart of the constructor.
   */
  public static NoTtmMountedStreamFactory create(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    return new NoTtmMountedStreamFactory(module, resultProvider);
  }

  public static Flowable<Boolean> provide(ProvidersModule module,
      Flowable<Result<BusMessage>> resultProvider) {
    // If noTtmMountedStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.noTtmMountedStream(resultProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<Boolean> get() {
    // The provider is resolved again on every call.
    return provide(module, resultProvider.get());
  }
}

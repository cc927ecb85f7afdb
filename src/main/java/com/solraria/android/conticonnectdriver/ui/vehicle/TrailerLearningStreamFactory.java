/*
 * Supplies the AutomaticTrailerLearning stream. get() fetches the Result<BusMessage> stream from
 * resultProvider, and provide hands it to module.trailerLearningStream, whose non-null return is
 * the binding. The constructor and create only store their arguments, so nothing is resolved
 * before get() runs.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle;

import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tpms.sdk.bluetooth.link.bus.BusMessage;
import io.reactivex.Flowable;

/**
 * Dagger factory for the AutomaticTrailerLearning stream, which trailerLearningStream derives from a
 * Result<BusMessage> stream.
 */
public final class TrailerLearningStreamFactory implements Factory<Flowable<AutomaticTrailerLearning>> {
  private final ProvidersModule module;

  /**
   * This is a provider of the frame stream, despite its name; provide's parameter of the same name
   * is the resolved stream itself.
   */
  private final javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider;

  public TrailerLearningStreamFactory(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    this.module = module;
    this.resultProvider = resultProvider;
  }

  /**
   * Only stores the arguments, exactly as the constructor does.
   */
  public static TrailerLearningStreamFactory create(ProvidersModule module,
      javax.inject.Provider<Flowable<Result<BusMessage>>> resultProvider) {
    return new TrailerLearningStreamFactory(module, resultProvider);
  }

  public static Flowable<AutomaticTrailerLearning> provide(ProvidersModule module,
      Flowable<Result<BusMessage>> resultProvider) {
    // If trailerLearningStream returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.trailerLearningStream(resultProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<AutomaticTrailerLearning> get() {
    // Each call resolves the provider and asks the module again.
    return provide(module, resultProvider.get());
  }
}

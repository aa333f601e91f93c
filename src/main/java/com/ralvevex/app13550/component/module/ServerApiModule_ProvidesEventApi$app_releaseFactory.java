/*
 * Hands a Retrofit instance to ServerApiModule to obtain an EventApi. get() fetches Retrofit from
 * the stored provider on every call and returns the module's result once it is confirmed non-null.
 * The static proxy does the same for a Retrofit supplied by the caller.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.api.EventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesEventApi$app_releaseFactory implements Factory<EventApi> {
  private final ServerApiModule module;

  /**
   * A provider rather than a Retrofit, so resolution waits until get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesEventApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventApi get() {
    // The module is called afresh on each invocation, after the provider yields its Retrofit.
    return Preconditions.checkNotNull(
        module.providesEventApi$app_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesEventApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesEventApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies {@link ServerApiModule#providesEventApi$app_release(Retrofit)}. */
  public static EventApi providesEventApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {
    // A null EventApi causes NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesEventApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

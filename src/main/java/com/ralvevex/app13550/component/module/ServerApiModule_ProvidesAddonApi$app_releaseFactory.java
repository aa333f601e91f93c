/*
 * Supplies an AddonApi by passing a Retrofit instance to ServerApiModule's provide method. get()
 * resolves the Retrofit provider on each call and forwards its value. The static proxy takes a
 * Retrofit the caller already holds. Both throw rather than return null.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAddonApi$app_releaseFactory implements Factory<AddonApi> {
  private final ServerApiModule module;

  /**
   * Read only inside get(), so construction itself resolves nothing.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAddonApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddonApi get() {
    // No result is kept here: every call goes back to the module, and a null from it throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesAddonApi$app_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesAddonApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesAddonApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies {@link ServerApiModule#providesAddonApi$app_release(Retrofit)}. */
  public static AddonApi providesAddonApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providesAddonApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

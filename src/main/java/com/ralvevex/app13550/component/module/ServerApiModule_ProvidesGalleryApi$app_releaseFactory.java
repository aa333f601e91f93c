/*
 * Creates a GalleryApi by delegating to ServerApiModule with a Retrofit instance. The stored
 * Retrofit provider is resolved inside get() just before the module call, while the static proxy
 * receives Retrofit as an argument. Each path checks that the module did not return null.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.api.GalleryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesGalleryApi$app_releaseFactory
    implements Factory<GalleryApi> {
  private final ServerApiModule module;

  /**
   * Held unresolved until get() needs a Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesGalleryApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GalleryApi get() {
    // The module is called on each invocation; a null result throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.providesGalleryApi$app_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesGalleryApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    // Static counterpart of the constructor.
    return new ServerApiModule_ProvidesGalleryApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies {@link ServerApiModule#providesGalleryApi$app_release(Retrofit)}. */
  public static GalleryApi providesGalleryApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providesGalleryApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

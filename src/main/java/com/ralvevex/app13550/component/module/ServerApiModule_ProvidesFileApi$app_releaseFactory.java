/*
 * Supplies a FileApi that ServerApiModule builds from a Retrofit instance. get() retrieves
 * Retrofit from its provider on each call and passes it to the module, and the static proxy
 * accepts a Retrofit directly. A null module result throws in either case.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFileApi$app_releaseFactory implements Factory<FileApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFileApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApi get() {
    // No FileApi is cached by this class, so repeated calls repeat the module call.
    return Preconditions.checkNotNull(
        module.providesFileApi$app_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFileApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFileApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies {@link ServerApiModule#providesFileApi$app_release(Retrofit)}. */
  public static FileApi providesFileApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    // Same guard as get(): null becomes NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesFileApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

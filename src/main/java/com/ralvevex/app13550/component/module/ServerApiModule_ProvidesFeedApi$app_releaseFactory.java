/*
 * Supplies a FeedApi through ServerApiModule, using a Retrofit instance as the only input. get()
 * resolves that input from a provider each time, and the static proxy takes it as a parameter.
 * Both wrap the module call in the same non-null check.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.api.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedApi$app_releaseFactory implements Factory<FeedApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedApi get() {
    // Calls the module anew on each invocation; a null result is turned into NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.providesFeedApi$app_release(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFeedApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    // Equivalent to the public constructor.
    return new ServerApiModule_ProvidesFeedApi$app_releaseFactory(module, retrofitProvider);
  }

  /** Proxies {@link ServerApiModule#providesFeedApi$app_release(Retrofit)}. */
  public static FeedApi providesFeedApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providesFeedApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

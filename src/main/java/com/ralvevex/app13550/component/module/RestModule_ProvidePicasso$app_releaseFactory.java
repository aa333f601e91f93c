/*
 * Supplies a Picasso instance that RestModule builds from an Android Context and an OkHttpClient.
 * get() pulls one value from each provider, hands both to the module and throws if the module
 * returns null. The static proxy does the same for values the caller already has.
 */
package com.ralvevex.app13550.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolved on each get() call, not at construction, like the context provider above.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {
    // The context is resolved before the client. A null Picasso from the module becomes a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providePicasso$app_release(contextProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvidePicasso$app_releaseFactory create(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Equivalent to calling the constructor with the same arguments.
    return new RestModule_ProvidePicasso$app_releaseFactory(
        module, contextProvider, okHttpClientProvider);
  }

  /** Proxies {@link RestModule#providePicasso$app_release(Context, OkHttpClient)}. */
  public static Picasso providePicasso$app_release(
      RestModule instance, Context context, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.providePicasso$app_release(context, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the ImageDownloader for Dagger by resolving a Picasso instance from its provider and
 * passing it to RestModule. get() does this on each call. The static proxy lets code already
 * holding a Picasso run the same module call and null check directly.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloader$app_releaseFactory(RestModule module, Provider<Picasso> picassoProvider) {  
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  @Override 
  public ImageDownloader get() {  
    // The Picasso provider is consulted on every get(), so the downloader receives whatever
    // instance that provider returns at that moment.
    return provideImageDownloader$app_release(module, picassoProvider.get());
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(RestModule module, Provider<Picasso> picassoProvider) {  
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  /** Proxies {@link RestModule#provideImageDownloader$app_release(Picasso)}. */
  public static ImageDownloader provideImageDownloader$app_release(RestModule module, Picasso picasso) {  
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideImageDownloader$app_release(picasso), "Cannot return null from a non-@Nullable @Provides method");
  }
}

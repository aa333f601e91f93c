/*
 * Supplies a GalleryRepository to Dagger. Unlike the other repository factories here, it needs
 * three inputs: a GalleryApi, a TokenErrorHandler and SharedPreferences. Each comes from its own
 * provider and goes to RepositoryModule in that order. get() resolves them on each call, and
 * create() and the static proxy offer the same construction to other wiring code.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.GalleryApi;
import com.ralvevex.app13550.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepository$app_releaseFactory implements Factory<GalleryRepository> {
  private final RepositoryModule module;

  private final Provider<GalleryApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  /**
   * Extra dependency specific to this repository, resolved only when get() runs.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(RepositoryModule module,
      Provider<GalleryApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override 
  public GalleryRepository get() {  
    // Providers are queried left to right, API, then handler, then preferences. A new module call
    // happens on every get().
    return providesGalleryRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get(), sharedPreferencesProvider.get());
  }

  public static RepositoryModule_ProvidesGalleryRepository$app_releaseFactory create(RepositoryModule module,
      Provider<GalleryApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    // Argument order here must match the constructor's: API, handler, then preferences.
    return new RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider);
  }

  /** Proxies {@link RepositoryModule#providesGalleryRepository$app_release(GalleryApi, TokenErrorHandler, SharedPreferences)}. */
  public static GalleryRepository providesGalleryRepository$app_release(RepositoryModule module, GalleryApi api, TokenErrorHandler tokenErrorHandler, SharedPreferences sharedPreferences) {  
    // Any non-null repository is returned as is; a null one throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.providesGalleryRepository$app_release(api, tokenErrorHandler, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies an AddonRepository to Dagger by passing an AddonApi and a TokenErrorHandler to
 * RepositoryModule. On every call, get() resolves both providers, the API first, and forwards
 * them. No repository is cached in the factory, and the static helper adds the non-null rule.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.AddonApi;
import com.ralvevex.app13550.component.network.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAddonRepository$app_releaseFactory implements Factory<AddonRepository> {
  private final RepositoryModule module;

  private final Provider<AddonApi> apiProvider;

  /**
   * The repository receives this handler alongside the API from the module. The factory itself
   * only passes it through.
   */
  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAddonRepository$app_releaseFactory(RepositoryModule module, Provider<AddonApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AddonRepository get() {  
    // Both providers are queried on every call. If the API provider throws, the token error
    // handler is never requested.
    return providesAddonRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesAddonRepository$app_releaseFactory create(RepositoryModule module, Provider<AddonApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesAddonRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static AddonRepository providesAddonRepository$app_release(RepositoryModule instance, AddonApi api, TokenErrorHandler tokenErrorHandler) {  
    // If the module returns null, Preconditions throws NullPointerException with this message, so
    // a missing repository fails at resolution.
    return Preconditions.checkNotNull(instance.providesAddonRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides ShopRepository to Dagger: each get() resolves a ShopApi and a TokenErrorHandler and
 * hands them to RepositoryModule's provider method, which constructs the repository. The static
 * proxy runs that same call, with its null check, for callers that already hold the dependencies.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.ShopApi;
import com.ralvevex.app13550.component.network.repository.ShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesShopRepository$app_releaseFactory implements Factory<ShopRepository> {
  private final RepositoryModule module;

  private final Provider<ShopApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesShopRepository$app_releaseFactory(RepositoryModule module,
      Provider<ShopApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override 
  public ShopRepository get() {  
    // ShopApi is resolved before the handler because Java evaluates arguments left to right;
    // nothing is cached between calls.
    return providesShopRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesShopRepository$app_releaseFactory create(RepositoryModule module,
      Provider<ShopApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesShopRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesShopRepository$app_release(ShopApi, TokenErrorHandler)}. */
  public static ShopRepository providesShopRepository$app_release(RepositoryModule module, ShopApi api, TokenErrorHandler tokenErrorHandler) {  
    // Throws a NullPointerException with this message if the module returns null; otherwise
    // returns its repository unchanged.
    return Preconditions.checkNotNull(module.providesShopRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Produces a FeedRepository whenever Dagger asks for one. It resolves a FeedApi and a
 * TokenErrorHandler through providers and passes them to RepositoryModule's provider method.
 * Construction only records the module and providers; all work happens in get().
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.FeedApi;
import com.ralvevex.app13550.component.network.repository.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedRepository$app_releaseFactory implements Factory<FeedRepository> {
  private final RepositoryModule module;

  private final Provider<FeedApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedRepository$app_releaseFactory(RepositoryModule module,
      Provider<FeedApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override 
  public FeedRepository get() {  
    // Both providers are called afresh on each get(), FeedApi first and then the handler, matching
    // the module method's parameter order.
    return providesFeedRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  /**
   * Static factory offered alongside the public constructor; both produce an identical factory.
   */
  public static RepositoryModule_ProvidesFeedRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FeedApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesFeedRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesFeedRepository$app_release(FeedApi, TokenErrorHandler)}. */
  public static FeedRepository providesFeedRepository$app_release(RepositoryModule module, FeedApi api, TokenErrorHandler tokenErrorHandler) {  
    // Returns the module's repository unchanged; a null result throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.providesFeedRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

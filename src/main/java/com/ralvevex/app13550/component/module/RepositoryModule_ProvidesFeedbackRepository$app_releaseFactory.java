/*
 * Wires FeedbackRepository into the dependency graph: get() obtains a FeedbackApi and a
 * TokenErrorHandler, and RepositoryModule builds the repository from them. Through the static
 * proxy, the same module call and its null check can run without a factory instance.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.FeedbackApi;
import com.ralvevex.app13550.component.network.repository.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory implements Factory<FeedbackRepository> {
  private final RepositoryModule module;

  /**
   * A Provider rather than an instance, so the API object is resolved at each get(), not when the
   * factory is built.
   */
  private final Provider<FeedbackApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(RepositoryModule module,
      Provider<FeedbackApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override 
  public FeedbackRepository get() {  
    // With no cached field, two get() calls mean two module calls and two lookups on each
    // provider.
    return providesFeedbackRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FeedbackApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesFeedbackRepository$app_release(FeedbackApi, TokenErrorHandler)}. */
  public static FeedbackRepository providesFeedbackRepository$app_release(RepositoryModule module, FeedbackApi api, TokenErrorHandler tokenErrorHandler) {  
    // A null repository from the module throws a NullPointerException carrying this message;
    // otherwise the value passes through.
    return Preconditions.checkNotNull(module.providesFeedbackRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

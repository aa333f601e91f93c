/*
 * Builds a MyAccountRepository for the injection graph by asking its providers for a MyAccountApi
 * and a TokenErrorHandler and handing both to RepositoryModule. The factory holds only references
 * set in its constructor. Every get() repeats the provider lookups and the module call.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.MyAccountApi;
import com.ralvevex.app13550.component.network.repository.MyAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory implements Factory<MyAccountRepository> {
  private final RepositoryModule module;

  private final Provider<MyAccountApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(RepositoryModule module,
      Provider<MyAccountApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override 
  public MyAccountRepository get() {  
    // No instance is cached, so repeated get() calls reach the module method each time,
    // MyAccountApi resolved first.
    return providesMyAccountRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  /**
   * Static equivalent of the public constructor; the resulting factory behaves identically.
   */
  public static RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory create(RepositoryModule module,
      Provider<MyAccountApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesMyAccountRepository$app_release(MyAccountApi, TokenErrorHandler)}. */
  public static MyAccountRepository providesMyAccountRepository$app_release(RepositoryModule module, MyAccountApi api, TokenErrorHandler tokenErrorHandler) {  
    // Enforces a non-null result: the module's return value passes through, and null triggers a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesMyAccountRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

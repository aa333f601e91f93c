/*
 * Supplies TokenErrorHandler instances to the dependency injector by handing a RefreshTokenApi and
 * an AccountManager, each taken from its provider, to the module's
 * providesTokenErrorHandler$app_release method. The instance method get() fetches fresh
 * dependencies on every call, while the static variant accepts them already resolved; both reject
 * a null result.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.AccountManager;
import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;

  private final Provider<RefreshTokenApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {  
    // Both providers are asked for a value on every get(), so no handler is cached here; if the
    // module returns null, checkNotNull throws a NullPointerException carrying the given message
    // instead of passing null on.
    return Preconditions.checkNotNull(
        module.providesTokenErrorHandler$app_release(apiProvider.get(), accountManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory create(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {  
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(module, apiProvider, accountManagerProvider);
  }

  public static TokenErrorHandler providesTokenErrorHandler$app_release(
      TokenErrorHandlerModule module,
      RefreshTokenApi api,
      AccountManager manager) {
    return Preconditions.checkNotNull(
        module.providesTokenErrorHandler$app_release(api, manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

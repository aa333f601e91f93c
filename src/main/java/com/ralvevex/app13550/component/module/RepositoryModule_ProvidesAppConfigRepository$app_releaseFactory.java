/*
 * Builds an AppConfigRepository for Dagger by taking an AppConfigApi and a TokenErrorHandler from
 * their providers and handing both to RepositoryModule. get() is the runtime path. create() and
 * the static proxy let other wiring code build the factory, or call the module method directly
 * with values it already holds.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.AppConfigApi;
import com.ralvevex.app13550.component.network.repository.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory implements Factory<AppConfigRepository> {
  private final RepositoryModule module;

  private final Provider<AppConfigApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(RepositoryModule module,
      Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override 
  public AppConfigRepository get() {  
    // Each call asks both providers again, the API first because Java evaluates arguments left to
    // right. So every get() reaches the module method anew, and this factory keeps no repository
    // of its own.
    return providesAppConfigRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory create(RepositoryModule module,
      Provider<AppConfigApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesAppConfigRepository$app_release(AppConfigApi, TokenErrorHandler)}. */
  public static AppConfigRepository providesAppConfigRepository$app_release(RepositoryModule module, AppConfigApi api, TokenErrorHandler tokenErrorHandler) {  
    // checkNotNull returns the module's result unchanged. If the module returns null, it throws a
    // NullPointerException carrying this message instead of letting null reach an injection site.
    return Preconditions.checkNotNull(module.providesAppConfigRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

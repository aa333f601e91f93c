/*
 * Hands EventRepository objects to Dagger. The factory stores RepositoryModule and two providers
 * at construction. Each get() then resolves an EventApi and a TokenErrorHandler and runs the
 * module's provider method on them, keeping nothing between calls.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.EventApi;
import com.ralvevex.app13550.component.network.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesEventRepository$app_releaseFactory implements Factory<EventRepository> {
  private final RepositoryModule module;

  private final Provider<EventApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  /**
   * Callers must pass non-null providers: they are stored as given and first used inside get().
   */
  public RepositoryModule_ProvidesEventRepository$app_releaseFactory(RepositoryModule module,
      Provider<EventApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override 
  public EventRepository get() {  
    return providesEventRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesEventRepository$app_releaseFactory create(RepositoryModule module,
      Provider<EventApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesEventRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesEventRepository$app_release(EventApi, TokenErrorHandler)}. */
  public static EventRepository providesEventRepository$app_release(RepositoryModule module, EventApi api, TokenErrorHandler tokenErrorHandler) {  
    // Holds the module to the @Provides contract: a null return fails fast here with a
    // NullPointerException naming that rule.
    return Preconditions.checkNotNull(module.providesEventRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

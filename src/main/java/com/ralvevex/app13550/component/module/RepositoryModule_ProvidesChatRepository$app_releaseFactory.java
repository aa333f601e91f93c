/*
 * Creates ChatRepository instances for injection by fetching a ChatApi and a TokenErrorHandler
 * from the stored providers and delegating to RepositoryModule. The instance path is get(). The
 * static method serves callers that already hold both dependencies.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.ChatApi;
import com.ralvevex.app13550.component.network.repository.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesChatRepository$app_releaseFactory implements Factory<ChatRepository> {
  private final RepositoryModule module;

  private final Provider<ChatApi> apiProvider;

  /**
   * Resolved lazily: the handler is only obtained when get() runs, not when the factory is built.
   */
  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesChatRepository$app_releaseFactory(RepositoryModule module,
      Provider<ChatApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override 
  public ChatRepository get() {  
    // Arguments resolve left to right, so the ChatApi provider runs before the handler provider on
    // each call.
    return providesChatRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesChatRepository$app_releaseFactory create(RepositoryModule module,
      Provider<ChatApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesChatRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesChatRepository$app_release(ChatApi, TokenErrorHandler)}. */
  public static ChatRepository providesChatRepository$app_release(RepositoryModule module, ChatApi api, TokenErrorHandler tokenErrorHandler) {  
    // checkNotNull passes the module's repository straight through. It throws a
    // NullPointerException with this message if the module produced null.
    return Preconditions.checkNotNull(module.providesChatRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Delivers FileRepository instances to Dagger by combining a FileApi and a TokenErrorHandler, each
 * drawn from its provider, in RepositoryModule's provider method. All three fields are final and
 * set only in the constructor, so a factory's wiring never changes after creation.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.FileApi;
import com.ralvevex.app13550.component.network.repository.FileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFileRepository$app_releaseFactory implements Factory<FileRepository> {
  private final RepositoryModule module;

  private final Provider<FileApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFileRepository$app_releaseFactory(RepositoryModule module,
      Provider<FileApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override 
  public FileRepository get() {  
    // Arguments resolve left to right, so the FileApi provider runs before the handler provider on
    // each call.
    return providesFileRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesFileRepository$app_releaseFactory create(RepositoryModule module,
      Provider<FileApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesFileRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesFileRepository$app_release(FileApi, TokenErrorHandler)}. */
  public static FileRepository providesFileRepository$app_release(RepositoryModule module, FileApi api, TokenErrorHandler tokenErrorHandler) {  
    // The module's result must not be null; if it is, this throws a NullPointerException with the
    // given message.
    return Preconditions.checkNotNull(module.providesFileRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

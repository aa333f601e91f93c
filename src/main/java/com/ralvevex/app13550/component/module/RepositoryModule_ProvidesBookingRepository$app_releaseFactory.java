/*
 * Supplies a BookingRepository to Dagger. get() pulls a BookingApi and a TokenErrorHandler from
 * their providers and passes them to RepositoryModule, whose method builds the repository.
 * create() is a static shorthand for the constructor and yields an identical factory.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.component.network.TokenErrorHandler;
import com.ralvevex.app13550.component.network.api.BookingApi;
import com.ralvevex.app13550.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepository$app_releaseFactory implements Factory<BookingRepository> {
  private final RepositoryModule module;

  private final Provider<BookingApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesBookingRepository$app_releaseFactory(RepositoryModule module,
      Provider<BookingApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override 
  public BookingRepository get() {  
    // Providers are queried on every call, BookingApi before TokenErrorHandler. Each get()
    // therefore runs the module method again; this factory caches nothing.
    return providesBookingRepository$app_release(module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesBookingRepository$app_releaseFactory create(RepositoryModule module,
      Provider<BookingApi> apiProvider, Provider<TokenErrorHandler> tokenErrorHandlerProvider) {  
    return new RepositoryModule_ProvidesBookingRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesBookingRepository$app_release(BookingApi, TokenErrorHandler)}. */
  public static BookingRepository providesBookingRepository$app_release(RepositoryModule module, BookingApi api, TokenErrorHandler tokenErrorHandler) {  
    // A null from the module becomes a NullPointerException with this message. Any non-null
    // repository is returned as is.
    return Preconditions.checkNotNull(module.providesBookingRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the OkHttp Cache for Dagger: get() fetches the Application from its provider and passes
 * it to RestModule, whose method creates the cache. The static proxy adds the non-null check for
 * callers that already hold the Application.
 */
package com.ralvevex.app13550.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(RestModule module, Provider<Application> applicationProvider) {  
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override 
  public Cache get() {  
    // Each get() makes a new module call; this factory keeps no Cache of its own between calls.
    return provideOkHttpCache$app_release(module, applicationProvider.get());
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(RestModule module, Provider<Application> applicationProvider) {  
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  /** Proxies {@link RestModule#provideOkHttpCache$app_release(Application)}. */
  public static Cache provideOkHttpCache$app_release(RestModule module, Application application) {  
    // Returns the module's Cache, or throws a NullPointerException with this message when the
    // module returns null.
    return Preconditions.checkNotNull(module.provideOkHttpCache$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}

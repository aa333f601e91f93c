/*
 * Exposes RestModule's Gson to Dagger. It needs no other dependencies, so get() simply calls the
 * module method through the static proxy, which rejects a null return with a NullPointerException.
 */
package com.ralvevex.app13550.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProvideGson$app_releaseFactory implements Factory<Gson> {
  private final RestModule module;

  public RestModule_ProvideGson$app_releaseFactory(RestModule module) {  
    this.module = module;
  }

  @Override 
  public Gson get() {  
    return provideGson$app_release(module);
  }

  public static RestModule_ProvideGson$app_releaseFactory create(RestModule module) {  
    return new RestModule_ProvideGson$app_releaseFactory(module);
  }

  /** Proxies {@link RestModule#provideGson$app_release()}. */
  public static Gson provideGson$app_release(RestModule module) {  
    return Preconditions.checkNotNull(module.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

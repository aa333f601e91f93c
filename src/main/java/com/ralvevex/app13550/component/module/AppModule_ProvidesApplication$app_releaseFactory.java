/*
 * Exposes the Application held by AppModule as a Dagger binding. get() has no dependencies to
 * resolve, so it only forwards to the module, and a null result is rejected.
 */
package com.ralvevex.app13550.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_releaseFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplication$app_releaseFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public Application get() {  
    return providesApplication$app_release(module);
  }

  public static AppModule_ProvidesApplication$app_releaseFactory create(AppModule module) {  
    return new AppModule_ProvidesApplication$app_releaseFactory(module);
  }

  public static Application providesApplication$app_release(AppModule instance) {  
    // A null Application from the module raises NullPointerException here, carrying the message
    // below.
    return Preconditions.checkNotNull(instance.providesApplication$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

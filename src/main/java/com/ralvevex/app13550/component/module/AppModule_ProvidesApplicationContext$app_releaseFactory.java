/*
 * Exposes AppModule's Context as a Dagger binding. Each get() calls the module again, since this
 * factory stores nothing but the module itself.
 */
package com.ralvevex.app13550.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContext$app_releaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContext$app_releaseFactory(AppModule module) {  
    this.module = module;
  }

  @Override
  public Context get() {  
    return providesApplicationContext$app_release(module);
  }

  public static AppModule_ProvidesApplicationContext$app_releaseFactory create(AppModule module) {  
    return new AppModule_ProvidesApplicationContext$app_releaseFactory(module);
  }

  public static Context providesApplicationContext$app_release(AppModule instance) {  
    // The check makes a null Context fail when it is resolved, not later at the point where it is
    // used.
    return Preconditions.checkNotNull(instance.providesApplicationContext$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

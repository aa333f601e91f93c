/*
 * Hands Dagger an AppIdStorage built by AppIdStorageModule from shared preferences. Each get()
 * fetches the preferences from the provider again and calls the module, and the static helper
 * rejects a null result before it can be injected.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13550.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory implements Factory<AppIdStorage> {
  private final AppIdStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppIdStorage get() {  
    // Nothing is cached, so two calls invoke the module twice unless scoping outside this factory
    // prevents it.
    return provideAppIdStorage$app_release(module, sharedPreferencesProvider.get());
  }

  public static AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory create(AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static AppIdStorage provideAppIdStorage$app_release(AppIdStorageModule instance, SharedPreferences sharedPreferences) {  
    // A null AppIdStorage raises NullPointerException here with the message shown.
    return Preconditions.checkNotNull(instance.provideAppIdStorage$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds LikesConterSharePrefStorage directly through its constructor, not through a module
 * method, resolving shared preferences and Gson on each get(). Because newInstance uses new, its
 * result can never be null, so no Preconditions check appears here as it does in the module-backed
 * factories.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesConterSharePrefStorage_Factory implements Factory<LikesConterSharePrefStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public LikesConterSharePrefStorage_Factory(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {  
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LikesConterSharePrefStorage get() {  
    return newInstance(sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static LikesConterSharePrefStorage_Factory create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {  
    return new LikesConterSharePrefStorage_Factory(sharedPreferencesProvider, gsonProvider);
  }

  /**
   * Public and static, so the object can be built from values that are already resolved, with no
   * providers involved.
   */
  public static LikesConterSharePrefStorage newInstance(SharedPreferences sharedPreferences, Gson gson) {  
    return new LikesConterSharePrefStorage(sharedPreferences, gson);
  }
}

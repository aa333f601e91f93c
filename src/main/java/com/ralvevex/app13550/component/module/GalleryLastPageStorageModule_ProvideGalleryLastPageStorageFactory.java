/*
 * Provides a GalleryLastPageStorage for Dagger from GalleryLastPageStorageModule and shared
 * preferences. get() resolves the preferences and calls the module, and the static helper
 * null-checks what comes back. Because no instance is kept, each lookup through this factory runs
 * the module method again.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13550.component.GalleryLastPageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory implements Factory<GalleryLastPageStorage> {
  private final GalleryLastPageStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(GalleryLastPageStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryLastPageStorage get() {  
    // Delegating to the static helper keeps a single null-checked path for both instance and
    // static callers.
    return provideGalleryLastPageStorage(module, sharedPreferencesProvider.get());
  }

  public static GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory create(GalleryLastPageStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(module, sharedPreferencesProvider);
  }

  public static GalleryLastPageStorage provideGalleryLastPageStorage(GalleryLastPageStorageModule instance, SharedPreferences sharedPreferences) {  
    // A null GalleryLastPageStorage triggers NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideGalleryLastPageStorage(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

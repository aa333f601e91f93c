/*
 * Supplies an AppConfigStorage to Dagger by forwarding shared preferences, Gson and a
 * CurrenciesManager to AppConfigStorageModule. The factory stores only the module and three
 * providers. Every get() resolves all three providers again and calls the module once, with no
 * caching here. A null from the module becomes an immediate NullPointerException in the static
 * helper.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13550.component.AppConfigStorage;
import com.ralvevex.app13550.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(AppConfigStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider, Provider<CurrenciesManager> currenciesManagerProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  @Override
  public AppConfigStorage get() {  
    // Providers resolve in parameter order: shared preferences, then Gson, then the currencies
    // manager. The module receives them in that same order.
    return provideAppConfigStorage$app_release(module, sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get());
  }

  public static AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory create(AppConfigStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider, Provider<CurrenciesManager> currenciesManagerProvider) {  
    return new AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  public static AppConfigStorage provideAppConfigStorage$app_release(AppConfigStorageModule instance, SharedPreferences sharedPreferences, Gson gson, CurrenciesManager currenciesManager) {  
    // Being static and taking the module as a parameter, this can run without a factory object. It
    // still applies the same null check that get() relies on, so a null storage fails here and not
    // at its first use.
    return Preconditions.checkNotNull(instance.provideAppConfigStorage$app_release(sharedPreferences, gson, currenciesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a CurrenciesManager to Dagger from CurrenciesModule, given shared preferences. On every
 * call, get() resolves the preferences provider and passes the value to the module's provide
 * method. The factory keeps no instance, so any reuse depends on scoping outside it.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13550.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {  
    // The preferences are fetched on each call, not captured at construction, so a provider that
    // returns different instances is honoured.
    return provideCurrenciesManager$app_release(module, sharedPreferencesProvider.get());
  }

  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static CurrenciesManager provideCurrenciesManager$app_release(CurrenciesModule instance, SharedPreferences sharedPreferences) {  
    // If the module returns null, Preconditions throws NullPointerException with the message
    // below, and injection fails at this point.
    return Preconditions.checkNotNull(instance.provideCurrenciesManager$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

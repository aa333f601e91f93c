/*
 * Supplies MarketingPopupConfig to Dagger by calling MarketingPopupConfigModule's
 * provideSharePopupConfig with shared preferences. get() resolves the preferences anew on each
 * call and forwards them, and nothing is cached in the factory. The static helper turns a null
 * config into an immediate NullPointerException.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13550.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;

  /**
   * The only dependency here. It is held as a Provider, not a value, so it is resolved lazily at
   * each get().
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MarketingPopupConfig get() {  
    return provideSharePopupConfig$app_release(module, sharedPreferencesProvider.get());
  }

  public static MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static MarketingPopupConfig provideSharePopupConfig$app_release(MarketingPopupConfigModule instance, SharedPreferences sharedPreferences) {  
    // The check stops a null config from ever reaching an injection site.
    return Preconditions.checkNotNull(instance.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

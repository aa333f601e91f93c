/*
 * Supplies LoginPopupConfig to Dagger through LoginPopupConfigModule's provideSharePopupConfig
 * method, feeding it shared preferences. Each get() resolves the preferences and calls the module
 * again, and the factory keeps no instance. The static helper applies the non-null rule, so a null
 * config fails at lookup time.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13550.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<LoginPopupConfig> {
  private final LoginPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LoginPopupConfig get() {  
    // The preferences provider is queried on every call, so this factory adds no caching of its
    // own.
    return provideSharePopupConfig$app_release(module, sharedPreferencesProvider.get());
  }

  public static LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static LoginPopupConfig provideSharePopupConfig$app_release(LoginPopupConfigModule instance, SharedPreferences sharedPreferences) {  
    // NullPointerException with this message is thrown when the module method gives null.
    return Preconditions.checkNotNull(instance.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

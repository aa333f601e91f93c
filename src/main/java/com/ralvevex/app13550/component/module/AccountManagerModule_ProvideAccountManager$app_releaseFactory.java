/*
 * Builds an AccountManager for Dagger by handing shared preferences, the unread-messages config
 * and Gson to AccountManagerModule. Each get() asks all three providers for values again and calls
 * the module once. The factory keeps no instance of its own, so whether two lookups share one
 * AccountManager depends on how the providers and component are scoped. The static helper holds
 * the null check, so get() and any direct caller follow the same fail-fast rule.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13550.component.AccountManager;
import com.ralvevex.app13550.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManager$app_releaseFactory implements Factory<AccountManager> {
  private final AccountManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<Gson> gsonProvider;

  public AccountManagerModule_ProvideAccountManager$app_releaseFactory(AccountManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider, Provider<Gson> gsonProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccountManager get() {  
    // Java evaluates these arguments left to right, so shared preferences are resolved first and
    // Gson last. A provider that throws stops the call before the module runs.
    return provideAccountManager$app_release(module, sharedPreferencesProvider.get(), unreadMessagesConfigProvider.get(), gsonProvider.get());
  }

  public static AccountManagerModule_ProvideAccountManager$app_releaseFactory create(AccountManagerModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider, Provider<Gson> gsonProvider) {  
    return new AccountManagerModule_ProvideAccountManager$app_releaseFactory(module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  public static AccountManager provideAccountManager$app_release(AccountManagerModule instance, SharedPreferences sharedPreferences, UnreadMessagesConfig config, Gson gson) {  
    // If the module returns null, Dagger's Preconditions throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideAccountManager$app_release(sharedPreferences, config, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}

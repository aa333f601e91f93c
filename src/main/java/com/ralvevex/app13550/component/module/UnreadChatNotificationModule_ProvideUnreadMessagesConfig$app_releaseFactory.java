/*
 * Supplies UnreadMessagesConfig to the dependency injector by passing SharedPreferences from its
 * provider to the module's provideUnreadMessagesConfig$app_release method. get() resolves the
 * preferences on each call, whereas the static method takes them directly; both reject a null
 * result.
 */
package com.ralvevex.app13550.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13550.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
      UnreadChatNotificationModule module, 
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {  
    // Nothing is cached: each get() pulls preferences from the provider and calls the module
    // again, and a null return becomes a NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideUnreadMessagesConfig$app_release(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory create(
      UnreadChatNotificationModule module, 
      Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static UnreadMessagesConfig provideUnreadMessagesConfig$app_release(
      UnreadChatNotificationModule module,
      SharedPreferences preferences) {
    // Same null check as get(), for callers that already hold the module and the preferences.
    return Preconditions.checkNotNull(
        module.provideUnreadMessagesConfig$app_release(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

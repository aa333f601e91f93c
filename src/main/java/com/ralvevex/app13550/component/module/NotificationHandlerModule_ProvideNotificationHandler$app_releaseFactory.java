/*
 * Produces a NotificationHandler for Dagger by gathering six dependencies (a Context,
 * AccountManager, MenuConfigStorage, AppConfigStorage, Gson and UnreadMessagesConfig) and passing
 * them to NotificationHandlerModule. Several of these types also have module factories in this
 * package. If those are the providers wired in, one get() can set off a chain of module calls.
 * Nothing is cached: every get() resolves all six providers and calls the module once.
 */
package com.ralvevex.app13550.component.module;

import android.content.Context;

import com.ralvevex.app13550.component.AccountManager;
import com.ralvevex.app13550.component.AppConfigStorage;
import com.ralvevex.app13550.component.MenuConfigStorage;
import com.ralvevex.app13550.component.notification.NotificationHandler;
import com.ralvevex.app13550.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;

  /**
   * Passed to the module as its first argument. Which Context arrives depends on the provider
   * supplied at construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * The same UnreadMessagesConfig type also feeds the AccountManager factory, so one lookup here
   * may resolve it twice: once directly and once through the account manager provider.
   */
  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  public NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(NotificationHandlerModule module, Provider<Context> contextProvider, Provider<AccountManager> accountManagerProvider, Provider<MenuConfigStorage> menuConfigStorageProvider, Provider<AppConfigStorage> appConfigStorageProvider, Provider<Gson> gsonProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {  
    // The six provider lookups run left to right, in constructor parameter order. If any lookup
    // throws, the later providers are not queried and the module is never reached.
    return provideNotificationHandler$app_release(module, contextProvider.get(), accountManagerProvider.get(), menuConfigStorageProvider.get(), appConfigStorageProvider.get(), gsonProvider.get(), unreadMessagesConfigProvider.get());
  }

  /**
   * Takes the same seven arguments as the constructor, in the same order, and only forwards them.
   */
  public static NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory create(NotificationHandlerModule module, Provider<Context> contextProvider, Provider<AccountManager> accountManagerProvider, Provider<MenuConfigStorage> menuConfigStorageProvider, Provider<AppConfigStorage> appConfigStorageProvider, Provider<Gson> gsonProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {  
    return new NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(module, contextProvider, accountManagerProvider, menuConfigStorageProvider, appConfigStorageProvider, gsonProvider, unreadMessagesConfigProvider);
  }

  public static NotificationHandler provideNotificationHandler$app_release(NotificationHandlerModule instance, Context context, AccountManager accountManager, MenuConfigStorage menuConfigStorage, AppConfigStorage appConfigStorage, Gson gson, UnreadMessagesConfig unreadMessagesConfig) {  
    // A null NotificationHandler from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNotificationHandler$app_release(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Sets the account manager and notification handler fields of a ChatService from Dagger providers.
 * injectMembers pulls one value from each provider and passes it to a static setter, which assigns
 * the field directly. The setters can also be used on their own with values already in hand.
 */
package com.ralvevex.app13550.service;

import com.ralvevex.app13550.component.AccountManager;
import com.ralvevex.app13550.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatService_MembersInjector implements MembersInjector<ChatService> {
  private final Provider<AccountManager> mAccountManagerProvider;

  private final Provider<NotificationHandler> mNotificationHandlerProvider;

  public ChatService_MembersInjector(Provider<AccountManager> mAccountManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    this.mAccountManagerProvider = mAccountManagerProvider;
    this.mNotificationHandlerProvider = mNotificationHandlerProvider;
  }

  public static MembersInjector<ChatService> create(
      Provider<AccountManager> mAccountManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    return new ChatService_MembersInjector(mAccountManagerProvider, mNotificationHandlerProvider);
  }

  @Override
  public void injectMembers(ChatService instance) {
    // The account manager is set before the notification handler, and each provider is asked once
    // per injected instance.
    injectMAccountManager(instance, mAccountManagerProvider.get());
    injectMNotificationHandler(instance, mNotificationHandlerProvider.get());
  }

  public static void injectMAccountManager(ChatService instance, AccountManager mAccountManager) {
    instance.mAccountManager = mAccountManager;
  }

  public static void injectMNotificationHandler(ChatService instance,
      NotificationHandler mNotificationHandler) {
    instance.mNotificationHandler = mNotificationHandler;
  }
}

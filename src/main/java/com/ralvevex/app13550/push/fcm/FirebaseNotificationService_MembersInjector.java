/*
 * Fills three fields of a FirebaseNotificationService from Dagger providers: a notification
 * handler, shared preferences and an app config repository. The injector keeps one Provider per
 * field. injectMembers asks each provider for a value and passes it to the matching static setter,
 * which writes the service's field directly, so those fields must be reachable from this package.
 * The static setters can also be called on their own with a value already in hand, bypassing the
 * providers.
 */
package com.ralvevex.app13550.push.fcm;

import android.content.SharedPreferences;

import com.ralvevex.app13550.component.network.repository.AppConfigRepository;
import com.ralvevex.app13550.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseNotificationService_MembersInjector implements MembersInjector<FirebaseNotificationService> {
  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public FirebaseNotificationService_MembersInjector(
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<FirebaseNotificationService> create(
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new FirebaseNotificationService_MembersInjector(
        notificationHandlerProvider, sharedPreferencesProvider, appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(FirebaseNotificationService instance) {
    // Each provider is queried once per injectMembers call, in a fixed order: handler, then
    // preferences, then repository. Whether the same object is shared between services depends on
    // how each provider is scoped.
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  public static void injectNotificationHandler(FirebaseNotificationService instance,
      NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  public static void injectSharedPreferences(FirebaseNotificationService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAppConfigRepository(FirebaseNotificationService instance,
      AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}

/*
 * Dagger members injector that sets the single appConfigRepository field of a UserLocationService.
 * create wraps a provider, and injectMembers pulls one instance from it per call and passes that
 * instance to the static setter.
 */
package com.ralvevex.app13550;

import com.ralvevex.app13550.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector implements MembersInjector<UserLocationService> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public UserLocationService_MembersInjector(
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<UserLocationService> create(
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new UserLocationService_MembersInjector(appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(UserLocationService instance) {
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance. It assigns with no null check,
   * so a null argument is stored as null, and the target field must be non-private.
   */
  public static void injectAppConfigRepository(UserLocationService instance,
      AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}

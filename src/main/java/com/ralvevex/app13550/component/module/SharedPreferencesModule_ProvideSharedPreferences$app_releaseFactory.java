/*
 * Supplies Android SharedPreferences that SharedPreferencesModule builds from the Application.
 * get() resolves the Application provider on each call and passes it to the module. The static
 * proxy takes an Application the caller already holds. Both throw NullPointerException when the
 * module returns null, so consumers never receive a null SharedPreferences.
 */
package com.ralvevex.app13550.component.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory
    implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  /**
   * Resolved inside get(), so the Application is needed only when preferences are requested.
   */
  private final Provider<Application> applicationProvider;

  public SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences$app_release(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory create(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    // Static alternative to the constructor, with the same two arguments.
    return new SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
        module, applicationProvider);
  }

  /**
   * Proxies {@link SharedPreferencesModule#provideSharedPreferences$app_release(Application)}.
   */
  public static SharedPreferences provideSharedPreferences$app_release(
      SharedPreferencesModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences$app_release(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

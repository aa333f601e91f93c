/*
 * Supplies an OkHttpClient by handing an AccountManager, an AppIdStorage and a Cache to
 * RestModule's provide method. The factory keeps the module and three providers. get() resolves
 * the providers and passes their values on, while the static proxy takes values the caller already
 * holds. Both paths reject a null result.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.AppIdStorage;
import com.ralvevex.app13550.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * Providers are stored instead of values, so no dependency is resolved until get() runs.
   */
  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClient$app_releaseFactory(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call asks the module for a new client. The arguments resolve left to right: account
    // manager, then app ID storage, then cache. A null result throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient$app_release(
            accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(
        module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  /**
   * Proxies {@link RestModule#provideOkHttpClient$app_release(AccountManager, AppIdStorage, Cache)}.
   */
  public static OkHttpClient provideOkHttpClient$app_release(
      RestModule instance,
      AccountManager accountManager,
      AppIdStorage appIdStorage,
      Cache cache) {
    // Skips the providers and checks the result the same way get() does.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient$app_release(accountManager, appIdStorage, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

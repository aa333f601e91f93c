/*
 * Dagger members injector that fills 24 fields of a BaseActivity, covering account, repository,
 * popup configuration, storage and SharedPreferences dependencies. The providers are captured by
 * the constructor, or by create, which forwards to it. injectMembers then asks each provider for
 * an instance and passes it to the matching static setter, one field at a time in a fixed order.
 * No state is shared between calls beyond the stored providers, so each injectMembers call reads
 * every provider again. The setters are public and static, so a single field can be set without
 * going through injectMembers.
 */
package com.ralvevex.app13550.activity.base;

import android.content.SharedPreferences;

import com.ralvevex.app13550.AppIdStorage;
import com.ralvevex.app13550.component.AccountManager;
import com.ralvevex.app13550.component.AppConfigStorage;
import com.ralvevex.app13550.component.MenuConfigStorage;
import com.ralvevex.app13550.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13550.component.network.ImageDownloader;
import com.ralvevex.app13550.component.network.repository.AddonRepository;
import com.ralvevex.app13550.component.network.repository.AppConfigRepository;
import com.ralvevex.app13550.component.network.repository.BookingRepository;
import com.ralvevex.app13550.component.network.repository.ChatRepository;
import com.ralvevex.app13550.component.network.repository.EventRepository;
import com.ralvevex.app13550.component.network.repository.FeedRepository;
import com.ralvevex.app13550.component.network.repository.FeedbackRepository;
import com.ralvevex.app13550.component.network.repository.FileRepository;
import com.ralvevex.app13550.component.network.repository.GalleryRepository;
import com.ralvevex.app13550.component.network.repository.MyAccountRepository;
import com.ralvevex.app13550.component.network.repository.ShopRepository;
import com.ralvevex.app13550.component.notification.NotificationHandler;
import com.ralvevex.app13550.component.stat.LoginPopupConfig;
import com.ralvevex.app13550.component.stat.MarketingPopupConfig;
import com.ralvevex.app13550.component.stat.UnreadMessagesConfig;
import com.ralvevex.app13550.model.tool.CurrenciesManager;
import com.ralvevex.app13550.model.tool.ProductCartManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * There is one provider per injected field. Each is held for the injector's lifetime and queried
   * only when injectMembers runs, never during construction.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  private final Provider<MarketingPopupConfig> marketingPopupConfigProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<GalleryRepository> galleryRepositoryProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  private final Provider<BookingRepository> bookingRepositoryProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<MyAccountRepository> myAccountRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<LoginPopupConfig> loginPopupConfigProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<ImageDownloader> imageDownloaderProvider;

  private final Provider<ProductCartManager> productCartManagerProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<LikesConterSharePrefStorage> likeStorageProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Stores the 24 providers positionally. Every parameter has a distinct Provider type argument,
   * so passing two of them in swapped positions fails to compile instead of wiring the wrong
   * field. Nothing is null-checked here, so a null provider shows up only as a
   * NullPointerException inside injectMembers.
   */
  public BaseActivity_MembersInjector(Provider<AccountManager> accountManagerProvider, Provider<CurrenciesManager> currenciesManagerProvider, Provider<MarketingPopupConfig> marketingPopupConfigProvider, Provider<NotificationHandler> notificationHandlerProvider, Provider<FeedRepository> feedRepositoryProvider, Provider<GalleryRepository> galleryRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<FileRepository> fileRepositoryProvider, Provider<BookingRepository> bookingRepositoryProvider, Provider<AppConfigRepository> appConfigRepositoryProvider, Provider<MyAccountRepository> myAccountRepositoryProvider, Provider<EventRepository> eventRepositoryProvider, Provider<FeedbackRepository> feedbackRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<AddonRepository> addonRepositoryProvider, Provider<LoginPopupConfig> loginPopupConfigProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider, Provider<ImageDownloader> imageDownloaderProvider, Provider<ProductCartManager> productCartManagerProvider, Provider<AppConfigStorage> appConfigStorageProvider, Provider<MenuConfigStorage> menuConfigStorageProvider, Provider<AppIdStorage> appIdStorageProvider, Provider<LikesConterSharePrefStorage> likeStorageProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
    this.marketingPopupConfigProvider = marketingPopupConfigProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.myAccountRepositoryProvider = myAccountRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.loginPopupConfigProvider = loginPopupConfigProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.imageDownloaderProvider = imageDownloaderProvider;
    this.productCartManagerProvider = productCartManagerProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.likeStorageProvider = likeStorageProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that only forwards to the constructor. Its parameter list must keep the same
   * order and types as the constructor's, or the call below stops compiling.
   */
  public static MembersInjector<BaseActivity> create(Provider<AccountManager> accountManagerProvider, Provider<CurrenciesManager> currenciesManagerProvider, Provider<MarketingPopupConfig> marketingPopupConfigProvider, Provider<NotificationHandler> notificationHandlerProvider, Provider<FeedRepository> feedRepositoryProvider, Provider<GalleryRepository> galleryRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<FileRepository> fileRepositoryProvider, Provider<BookingRepository> bookingRepositoryProvider, Provider<AppConfigRepository> appConfigRepositoryProvider, Provider<MyAccountRepository> myAccountRepositoryProvider, Provider<EventRepository> eventRepositoryProvider, Provider<FeedbackRepository> feedbackRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<AddonRepository> addonRepositoryProvider, Provider<LoginPopupConfig> loginPopupConfigProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider, Provider<ImageDownloader> imageDownloaderProvider, Provider<ProductCartManager> productCartManagerProvider, Provider<AppConfigStorage> appConfigStorageProvider, Provider<MenuConfigStorage> menuConfigStorageProvider, Provider<AppIdStorage> appIdStorageProvider, Provider<LikesConterSharePrefStorage> likeStorageProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BaseActivity_MembersInjector(accountManagerProvider, currenciesManagerProvider, marketingPopupConfigProvider, notificationHandlerProvider, feedRepositoryProvider, galleryRepositoryProvider, shopRepositoryProvider, fileRepositoryProvider, bookingRepositoryProvider, appConfigRepositoryProvider, myAccountRepositoryProvider, eventRepositoryProvider, feedbackRepositoryProvider, chatRepositoryProvider, addonRepositoryProvider, loginPopupConfigProvider, unreadMessagesConfigProvider, imageDownloaderProvider, productCartManagerProvider, appConfigStorageProvider, menuConfigStorageProvider, appIdStorageProvider, likeStorageProvider, sharedPreferencesProvider);
  }

  /**
   * Calls get() on each provider once per call and assigns the result in this order. If one get()
   * throws, the fields set before it keep their new values and the rest keep their old ones,
   * leaving the activity partly injected. A second call queries every provider again, and whether
   * the same objects come back depends on how each binding is scoped.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    // Each assignment is independent: none of the setters reads another field, so reordering these
    // lines changes only which fields are set if an earlier get() throws.
    injectAccountManager(instance, accountManagerProvider.get());
    injectCurrenciesManager(instance, currenciesManagerProvider.get());
    injectMarketingPopupConfig(instance, marketingPopupConfigProvider.get());
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectFeedRepository(instance, feedRepositoryProvider.get());
    injectGalleryRepository(instance, galleryRepositoryProvider.get());
    injectShopRepository(instance, shopRepositoryProvider.get());
    injectFileRepository(instance, fileRepositoryProvider.get());
    injectBookingRepository(instance, bookingRepositoryProvider.get());
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    injectMyAccountRepository(instance, myAccountRepositoryProvider.get());
    injectEventRepository(instance, eventRepositoryProvider.get());
    injectFeedbackRepository(instance, feedbackRepositoryProvider.get());
    injectChatRepository(instance, chatRepositoryProvider.get());
    injectAddonRepository(instance, addonRepositoryProvider.get());
    injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
    injectUnreadMessagesConfig(instance, unreadMessagesConfigProvider.get());
    injectImageDownloader(instance, imageDownloaderProvider.get());
    injectProductCartManager(instance, productCartManagerProvider.get());
    injectAppConfigStorage(instance, appConfigStorageProvider.get());
    injectMenuConfigStorage(instance, menuConfigStorageProvider.get());
    injectAppIdStorage(instance, appIdStorageProvider.get());
    injectLikeStorage(instance, likeStorageProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Each static setter writes one field directly, without validation, and overwrites any value
   * already there. The target field must be non-private, since it is assigned from this class,
   * which shares the activity's package.
   */
  public static void injectAccountManager(BaseActivity instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectCurrenciesManager(BaseActivity instance,
      CurrenciesManager currenciesManager) {
    // A null argument is stored as is, and the activity sees null in this field until something
    // assigns it again.
    instance.currenciesManager = currenciesManager;
  }

  public static void injectMarketingPopupConfig(BaseActivity instance,
      MarketingPopupConfig marketingPopupConfig) {
    instance.marketingPopupConfig = marketingPopupConfig;
  }

  public static void injectNotificationHandler(BaseActivity instance,
      NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  public static void injectFeedRepository(BaseActivity instance, FeedRepository feedRepository) {
    // The field holds the same reference that was passed in, so the activity shares the instance
    // with anything else the provider handed it to.
    instance.feedRepository = feedRepository;
  }

  public static void injectGalleryRepository(BaseActivity instance,
      GalleryRepository galleryRepository) {
    instance.galleryRepository = galleryRepository;
  }

  public static void injectShopRepository(BaseActivity instance, ShopRepository shopRepository) {
    // injectMembers calls this with the shop provider's current instance. Calling it again later
    // replaces the reference the activity holds.
    instance.shopRepository = shopRepository;
  }

  public static void injectFileRepository(BaseActivity instance, FileRepository fileRepository) {
    instance.fileRepository = fileRepository;
  }

  public static void injectBookingRepository(BaseActivity instance,
      BookingRepository bookingRepository) {
    instance.bookingRepository = bookingRepository;
  }

  public static void injectAppConfigRepository(BaseActivity instance,
      AppConfigRepository appConfigRepository) {
    // Sets the same kind of dependency that the UserLocationService injector sets, but on an
    // activity. The two injectors read separate providers, so whether they receive the same
    // instance depends on the binding's scope.
    instance.appConfigRepository = appConfigRepository;
  }

  public static void injectMyAccountRepository(BaseActivity instance,
      MyAccountRepository myAccountRepository) {
    instance.myAccountRepository = myAccountRepository;
  }

  public static void injectEventRepository(BaseActivity instance,
      EventRepository eventRepository) {
    instance.eventRepository = eventRepository;
  }

  public static void injectFeedbackRepository(BaseActivity instance,
      FeedbackRepository feedbackRepository) {
    instance.feedbackRepository = feedbackRepository;
  }

  public static void injectChatRepository(BaseActivity instance, ChatRepository chatRepository) {
    // Only the reference is stored. No connection or subscription is started here, so anything the
    // chat repository needs before use must happen elsewhere.
    instance.chatRepository = chatRepository;
  }

  public static void injectAddonRepository(BaseActivity instance,
      AddonRepository addonRepository) {
    instance.addonRepository = addonRepository;
  }

  public static void injectLoginPopupConfig(BaseActivity instance,
      LoginPopupConfig loginPopupConfig) {
    // The login popup configuration arrives after all repositories in injectMembers, but nothing
    // here relies on that order.
    instance.loginPopupConfig = loginPopupConfig;
  }

  public static void injectUnreadMessagesConfig(BaseActivity instance,
      UnreadMessagesConfig unreadMessagesConfig) {
    instance.unreadMessagesConfig = unreadMessagesConfig;
  }

  public static void injectImageDownloader(BaseActivity instance,
      ImageDownloader imageDownloader) {
    instance.imageDownloader = imageDownloader;
  }

  public static void injectProductCartManager(BaseActivity instance,
      ProductCartManager productCartManager) {
    // Set after the image downloader and before the storage fields in injectMembers. Neither
    // neighbouring setter reads this field.
    instance.productCartManager = productCartManager;
  }

  public static void injectAppConfigStorage(BaseActivity instance,
      AppConfigStorage appConfigStorage) {
    instance.appConfigStorage = appConfigStorage;
  }

  public static void injectMenuConfigStorage(BaseActivity instance,
      MenuConfigStorage menuConfigStorage) {
    // Like every setter here, this one returns nothing and cannot report failure; a bad value is
    // noticed only when the activity uses the field.
    instance.menuConfigStorage = menuConfigStorage;
  }

  public static void injectAppIdStorage(BaseActivity instance, AppIdStorage appIdStorage) {
    instance.appIdStorage = appIdStorage;
  }

  public static void injectLikeStorage(BaseActivity instance,
      LikesConterSharePrefStorage likeStorage) {
    // The field is named likeStorage while its type is LikesConterSharePrefStorage. Renaming the
    // field requires changing this assignment, and the provider field and parameter carry the same
    // name.
    instance.likeStorage = likeStorage;
  }

  public static void injectSharedPreferences(BaseActivity instance,
      SharedPreferences sharedPreferences) {
    // This is the last assignment in injectMembers, so if any earlier provider throws, this field
    // is not set during that call.
    instance.sharedPreferences = sharedPreferences;
  }
}

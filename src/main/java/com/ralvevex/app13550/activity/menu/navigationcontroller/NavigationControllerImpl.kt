/*
 * Routes the menu activity's navigation requests: most replace the fragment in R.id.content_frame,
 * and a few start separate activities such as policies, fullscreen image, video and gallery
 * screens. Drawer picks come in as runnables from getDrawerRunnables. Those that go on the back
 * stack wait in pendingFragmentRunnable until onMenuClosed runs them. Back-stack changes call
 * updateMenuState, which turns the drawer toggle on or off to suit the visible fragment.
 * onBackPressed closes the menu, lets the fragment consume back, then pops. Notification intents
 * whose extras were built by createNotificationExtras are dispatched by handleNotificationIntent.
 */
package com.ralvevex.app13550.activity.menu.navigationcontroller

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.transition.Fade
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13550.activity.FullscreenImageActivity
import com.ralvevex.app13550.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13550.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.activity.menu.NavigationController
import com.ralvevex.app13550.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13550.flow.about.policies.PoliciesActivity
import com.ralvevex.app13550.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13550.fragment.account.MyAccountFragment
import com.ralvevex.app13550.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13550.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13550.fragment.addon.BaseAddonFragment
import com.ralvevex.app13550.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app13550.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13550.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13550.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13550.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13550.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app13550.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13550.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13550.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13550.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13550.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13550.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13550.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13550.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13550.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13550.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13550.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13550.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13550.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13550.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13550.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13550.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13550.fragment.shop.WebPaymentFragment
import com.ralvevex.app13550.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13550.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13550.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13550.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13550.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13550.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13550.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13550.model.account.usermodel.User
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.chat.ChatInitialMessage
import com.ralvevex.app13550.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app13550.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app13550.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app13550.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13550.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.model.settings.NavigationItem.MenuType
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.clearCookies
import com.ralvevex.app13550.util.compareTag
import com.ralvevex.app13550.util.listener.OnBackPressListener
import com.ralvevex.app13550.view.dialog.RateDialogHelper
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * The createActionBarController factory is called in initActionBar with the toolbar and this
 * instance, so this controller is the OnMenuClosedListener the action bar controller receives.
 */
class NavigationControllerImpl(val activity: MenuActivity,
                               private val sideMenu: SideMenu,
                               private val createActionBarController:
                               (Toolbar, BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController) : NavigationController,
                                                                                                                    FragmentManager.OnBackStackChangedListener,
                                                                                                                    BaseActionBarController.OnMenuClosedListener {

    /**
     * The cast requires the MenuActivity passed in to implement MenuController, or construction
     * fails with a ClassCastException. Every template, config store and service used below is
     * reached through it.
     */
    private val menuController: MenuController = activity as MenuController
    private val fragmentManager: FragmentManager = activity.supportFragmentManager
    /**
     * Both transitions are inflated once here and reused for each gallery pager transaction.
     * fragmentTransition serves as both the shared-element enter and the shared-element return
     * transition.
     */
    private val fragmentTransition: Transition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)
    private val fragmentBackTransition: Transition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_back_transition)
    private var actionBarController: BaseActionBarController? = null
    /**
     * Holds at most one deferred drawer navigation. A second drawer pick made before the menu
     * closes overwrites the first, and onMenuClosed clears it after running it.
     */
    private var pendingFragmentRunnable: Runnable? = null

    /**
     * Set only by replaceFragment. Back-stack pops and the transition methods leave it unchanged,
     * and the gallery transition reads it to style the outgoing screen.
     */
    private var currentFragment: Fragment? = null

    /**
     * Registering first means every later back-stack change runs updateMenuState. The popup
     * service gets the configured popups before any drawer runnable calls runPopupIfNeed.
     */
    init {
        fragmentManager.addOnBackStackChangedListener(this)
        val popupsSource = menuController.appConfigStorage.appPopups
        menuController.popupService.updatePopups(popupsSource)
    }

    /**
     * Until this runs, actionBarController is null, so updateMenuState only invalidates the
     * options menu and this instance has not yet been handed over as the OnMenuClosedListener.
     */
    fun initActionBar(toolbar: Toolbar) {
        actionBarController = createActionBarController(toolbar, this)
    }

    /**
     * Posts UpdateMenuAdapterEvent only when the content frame shows none of the three chat
     * screens (history, search, room). While a chat screen is visible nothing is posted.
     */
    fun onChatMessageReceived() {
        val currentFragment = fragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment !is BaseChatHistoryFragment
                && currentFragment !is BaseChatSearchFragment
                && currentFragment !is BaseChatRoomFragment) {
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Acts only while a chat room is the visible fragment. For example, id "abc" is removed from
     * unreadMessagesConfig and then the event is posted. A null conversationId skips the removal
     * but still posts the event.
     */
    fun onChatRoomOpened(conversationId: String?) {
        val currentFragment = fragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment is BaseChatRoomFragment) {
            conversationId?.let { menuController.unreadMessagesConfig.removeUnreadChat(it) }
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Only fragments implementing OnDrawerOptionEnabled change the toggle. For any other fragment,
     * or an empty frame, the previous on/off state and the options menu stay as they were.
     * invalidateOptionsMenu makes the activity rebuild its options menu for the new fragment.
     */
    override fun updateMenuState() {
        val currentFragment = fragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if (currentFragment.isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Returns a Runnable instead of navigating, so the fragment is created only when the runnable
     * runs. Each branch opens its screen through openDrawerFragment and then asks the popup
     * service for that menu type's popup. With addToBackStack true, the popup check runs at once
     * while the fragment swap waits for the menu to close. TOURS throws right away, before any
     * runnable exists.
     */
    override fun getDrawerRunnables(type: MenuType, itemId: Int, addToBackStack: Boolean): Runnable {
        return when (type) {
            MenuType.MY_ACCOUNT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createMyProfileFragment(), addToBackStack, BaseMyProfileFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.MY_SETTINGS -> Runnable {
                openDrawerFragment(MySettingsFragment.newInstance(), addToBackStack, MySettingsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.ABOUT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createAboutUsFragment(menuController.appId), addToBackStack, BaseAboutUsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            // The appSettings flag picks the screen: the album list when only albums are shown,
            // otherwise the files screen with a null album.
            MenuType.GALLERY -> Runnable {
                if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown()) {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryAlbumsFragment(), addToBackStack, BaseGalleryAlbumsFragment.TAG)
                } else {
                    openDrawerFragment(menuController.galleryTemplate.createGalleryFilesFragment(null), addToBackStack, BaseGalleryFilesFragment.TAG)
                }
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.FEED -> Runnable {
                openDrawerFragment(menuController.feedTemplate.createFeedFragment(), addToBackStack, BaseNewsFeedFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.SHOP -> Runnable {
                openDrawerFragment(menuController.shopTemplate.createCategoriesFragment(), addToBackStack, BaseShopCategoriesFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.CHAT -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createChatHistoryFragment(), addToBackStack, BaseChatHistoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.BOOKING -> Runnable {
                openDrawerFragment(menuController.bookingTemplate.createCategoryFragment(), addToBackStack, BaseBookingCategoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.EVENTS -> Runnable {
                openDrawerFragment(menuController.mainTemplate.createEventsFragment(), addToBackStack, BaseEventsFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.ADDONS -> Runnable {
                // itemId reaches only the addon fragment; every other type ignores it.
                openDrawerFragment(menuController.mainTemplate.createAddonFragment(itemId), addToBackStack, BaseAddonFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            MenuType.TOURS -> throw IllegalArgumentException("Unexpected type TOURS")
        }
    }

    /**
     * With addToBackStack, the replace is wrapped in pendingFragmentRunnable and the menu is
     * closed, so the swap runs only when onMenuClosed is called. Without it, the replace runs now,
     * with no back-stack entry and no visible-duplicate check, since checkIfExist receives the
     * same false.
     */
    private fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            pendingFragmentRunnable = Runnable {
                replaceFragment(fragment, true, tag, addToBackStack)
            }
            sideMenu.isMenuOpen = false
        } else {
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * Reached from notification type 7. Unlike the other notification targets, it also triggers
     * the FEED popup check.
     */
    private fun goFeed() {
        Timber.d("goFeed()")
        replaceFragment(menuController.feedTemplate.createFeedFragment(), true,
                BaseNewsFeedFragment.TAG, true)
        menuController.popupService.runPopupIfNeed(MenuType.FEED)
    }

    /**
     * goMyPurchases and goMyBookings both open the my-profile screen and differ only in the
     * integer passed to createMyProfileFragment (1 here, 2 in goMyBookings). If a my-profile
     * fragment is already visible, the duplicate check skips the replace and the new argument is
     * not applied.
     */
    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(1),
                true, BaseMyProfileFragment.TAG, true)
    }

    private fun goMyBookings() {
        Timber.d("goMyBookings")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(2),
                true, BaseMyProfileFragment.TAG, true)
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(), true,
                BaseCartFragment.getTAG(), true)
    }

    /**
     * Returns early when the intent or its extras are missing. A missing type key reads as
     * NOTIFICATION_TYPE_DEFAULT_VALUE (-1), which hands off to action-based handling. data and id
     * are only logged. A type such as 9 matches no branch and does nothing, while type 5 goes to
     * goMyBookings.
     */
    fun handleNotificationIntent(intent: Intent?) {
        if (intent == null || intent.extras == null) {
            return
        }
        val notificationExtras = intent.extras as Bundle
        val type = notificationExtras.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
        val data = notificationExtras.getString(NOTIFICATION_DATA)
        val id = notificationExtras.getString(NOTIFICATION_ID)
        Timber.d("handleNotificationIntent, type=$type, data=$data, id=$id")

        // types 0..3 open the purchases tab, 4..6 and 8 the bookings tab, 7 the feed
        when (type) {
            NOTIFICATION_TYPE_DEFAULT_VALUE -> handleNotificationDefaultType(intent)
            0, 1, 2, 3 -> goMyPurchases()
            4, 5, 6, 8 -> goMyBookings()
            7 -> goFeed()
        }
    }

    /**
     * Only the chat-opened action navigates. Its intent must carry a ChatMessage under
     * CHAT_MESSAGE_EXTRA, which is turned into a conversation model and opened as an existing chat
     * room. Every other action is only logged.
     */
    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                val message = intent.getParcelableExtra<Parcelable>("CHAT_MESSAGE_EXTRA") as ChatMessage
                val chatConversationModel = fromMessage(message)
                goExistedChatRoom(chatConversationModel)
            }
            else -> Timber.v("handleNotificationIntent, action ${intent.action}")
        }
    }

    /**
     * Pops the top back-stack entry when compareTag matches the visible fragment's tag against the
     * listed account, profile, chat, booking and event tags, then always opens login. A null tag
     * is compared as "". The pop and the replace are both queued on the fragment manager and run
     * in that order.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        val currentFragment = fragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment != null) {
            val currentTag = currentFragment.tag ?: ""
            if (compareTag(currentTag, MyAccountFragment.TAG, BaseMyProfileFragment.TAG,
                            BaseUserProfileFragment.TAG, BaseChatHistoryFragment.TAG,
                            BaseChatRoomFragment.TAG, BaseBookingCategoryFragment.TAG,
                            BaseBookingCalendarFragment.TAG, BaseEventCalendarFragment.TAG)) {
                fragmentManager.popBackStack()
            }
        }
        goLoginSignIn()
    }

    /**
     * Does nothing while the activity is below STARTED. Otherwise it queues one popBackStack per
     * current entry; for example, 3 entries give 3 pops, leaving whatever was committed without a
     * back-stack entry.
     */
    override fun goHomePage() {
        Timber.d("goHomePage")
        val lifecycleState = activity.lifecycle.currentState
        if (!lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        activity.invalidateOptionsMenu()
        val backStackEntryCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")
        PoliciesActivity.start(activity, pdfFileName, title)
    }

    /**
     * The terms document is the file named in the stored app config. The About screen hides its
     * terms button when there is none, so a missing name only skips the call.
     */
    override fun goToTermsOfUse(title: String) {
        val termsFileName = menuController.appConfigStorage.termsOfUse.fileName
        Timber.d("goToTermsOfUse, termsFileName $termsFileName")
        if (termsFileName.isNullOrEmpty()) return
        goPdfView(termsFileName, title)
    }

    /**
     * For example, with myId 42 and profileId 42 the user's own profile screen opens. A null myId
     * (no logged user) or any other id opens the other-user profile for profileId.
     */
    override fun goProfile(profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $myId")
        if (myId != null && profileId == myId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment(),
                    true, BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId), true,
                    BaseUserProfileFragment.TAG, true)
        }
    }

    /**
     * Picks the screen exactly as goProfile does, with the same tags and back-stack handling.
     */
    override fun goProfileWithTransition(userPhoto: ImageView, profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $myId")
        if (myId != null && profileId == myId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment(),
                    true, BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId), true,
                    BaseUserProfileFragment.TAG, true)
        }
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(menuController.mainTemplate.createEditProfileFragment(),
                true, BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(), true,
                SubstanceChangePasswordFragment.TAG, true)
    }

    /**
     * Both after-login methods open a MyAccountFragment variant under MyAccountFragment.TAG. While
     * any MyAccountFragment is visible, another call of either is skipped by the duplicate check.
     */
    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        replaceFragment(MyAccountFragment.newEditProfileInstance(),
                true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(MySettingsFragment.newInstance(),
                true, MySettingsFragment.TAG, true)
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance(),
                true, MyAccountFragment.TAG, true)
    }

    /**
     * With a stored token, the session is ended through LoggedUserSessionHelper and the login
     * variant opens; without one, the sign-in variant opens. The logout runs even when the
     * following replace is skipped because an account fragment is already visible.
     */
    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        val isTokenExist = menuController.accountManager.isTokenExist()
        if (isTokenExist) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance(),
                    true, MyAccountFragment.TAG, true)
        } else {
            replaceFragment(MyAccountFragment.newSignInInstance(),
                    true, MyAccountFragment.TAG, true)
        }
    }

    /**
     * Clears cookies and asks the menu controller to unregister the device token; it opens no
     * screen itself.
     */
    override fun goLogOut() {
        Timber.d("goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(), true,
                BaseNewPostFragment.TAG, true)
    }

    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed), true,
                BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel),
                true, BaseCommentsFragment.TAG, true)
    }

    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryItem")
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem),
                true, BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(ReportFeedFragment.newInstance(feedId), true,
                ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.newInstance(feedId), true,
                FeedLikesFragment.TAG, true)
    }

    /**
     * The image download starts before the activity launches. The ImageView is passed on for the
     * shared-element start.
     */
    override fun goImageFullScreen(sharedImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.start(activity, sharedImage, imageName)
    }

    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d("goVideoFullScreen, imageName $imageName, videoName $videoName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    /**
     * A category with subcategories opens another category screen whose tag ends with the category
     * id, so the duplicate check can tell nested levels apart. Going from category 3 to its child
     * 7 compares the tag ending in 7 with the visible one ending in 3, and the replace goes ahead.
     * A category without subcategories opens the product list.
     */
    override fun goShopCategory(category: ShopCategoryModel) {
        Timber.d("goShopCategory, $category")
        val subCategory = if (category.isAnySubCategory()) category else null
        if (subCategory != null) {
            val tag = BaseShopCategoriesFragment.TAG + category.id
            replaceFragment(menuController.shopTemplate.createCategoriesFragment(category), true,
                    tag, true)
        } else {
            replaceFragment(menuController.shopTemplate.createProductListFragment(category), true,
                    BaseProductListFragment.TAG, true)
        }
    }

    override fun goShopCategory() {
        replaceFragment(menuController.shopTemplate.createCategoriesFragment(), true,
                BaseShopCategoriesFragment.TAG, true)
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        replaceFragment(menuController.shopTemplate.createAboutProductFragment(aboutProductModelList),
                true, BaseAboutProductFragment.TAG, true)
    }

    /**
     * With a shared image, the options from BaseFullscreenImageGalleryActivity give the launch a
     * shared-element animation. A null image starts the activity plainly.
     */
    override fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        if (sharedImage != null) {
            val activityOptions = BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage)
            activity.startActivity(intent, activityOptions)
        } else {
            activity.startActivity(intent)
        }
    }

    /**
     * checkIfExist is false here, so a product-details screen opens even while another one is
     * visible, as when moving from one product to another.
     */
    override fun goProductDetails(id: Int) {
        replaceFragment(menuController.shopTemplate.createProductDetailsFragment(id), true,
                BlueberryProductDetailsFragment.TAG, false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(menuController.shopTemplate.createIngredientsListFragment(product), true,
                BlueberryIngredientsListFragment.TAG, true)
    }

    /**
     * The cart is read from productCartManager at call time, so the finalize screen gets the cart
     * as it is at this moment.
     */
    override fun goFinalize() {
        Timber.d("goFinalize")
        replaceFragment(menuController.shopTemplate.createFinalizePurchaseFragment(menuController.productCartManager.cart()),
                true, BaseFinalizePurchaseFragment.TAG, true)
    }

    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop), true, WebPaymentFragment.TAG,
                true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop), true, WebPaymentApprovedFragment.TAG,
                true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(menuController.galleryTemplate.createGalleryFilesFragment(album), true,
                BaseGalleryFilesFragment.TAG, true)
    }

    /**
     * Goes through the gallery transition path, which always adds a back-stack entry and always
     * runs the duplicate check.
     */
    override fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        replaceFragmentWithTransitionForGallery(menuController.galleryTemplate.createGalleryPagerFragment(items, position),
                BaseGalleryPagerFragment.TAG, sharedImage)
    }

    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(null)
    }

    /**
     * The contact name comes from the SUPPORT string resource, and the optional initial message is
     * passed on. A null message opens the room without one, which is what the no-argument overload
     * does.
     */
    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")
        val chatContactName = activity.getString(R.string.SUPPORT)
        val chatConversationData = chatRoomWithAdmin(chatContactName, initialMessage)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(chatConversationData), true,
                BaseChatRoomFragment.TAG, true)
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(menuController.mainTemplate.createChatSearchFragment(), true,
                BaseChatSearchFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")
        val chatConversationData = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(chatConversationData), true,
                BaseChatRoomFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")
        val chatConversationData = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(chatConversationData), true,
                BaseChatRoomFragment.TAG, true)
    }

    /**
     * Also reached from chat notifications through handleNotificationDefaultType.
     */
    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $conversation")
        val chatConversationData = existedChatRoomWithUser(conversation, "Support")
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(chatConversationData), true,
                BaseChatRoomFragment.TAG, true)
    }

    override fun goAppointmentInfo(id: Int) {
        Timber.d("goAppointmentInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyAppointmentInfoFragment(id), true,
                BaseMyAppointmentInfoFragment.TAG, true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyPurchaseInfoFragment(id), true,
                BaseMyPurchaseInfoFragment.TAG, true)
    }

    override fun goEventDetails(eventId: Long?) {
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(menuController.mainTemplate.createEventDetailsFragment(eventId), true,
                BaseEventDetailsFragment.TAG, true)
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(menuController.mainTemplate.createEventCalendarFragment(), true,
                BaseEventCalendarFragment.TAG, true)
    }

    /**
     * The counter is incremented on every call, before the check, so the call that reaches the
     * threshold is the one that shows the dialog. Once isRated is true the counter keeps growing
     * but no dialog appears.
     */
    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val marketingPopupConfig = menuController.marketingPopupConfig
        marketingPopupConfig.incrementTillRateCounter()
        if (marketingPopupConfig.isRated().not() && marketingPopupConfig.isCounterForRateReached()) {
            val rateDialogHelper = RateDialogHelper(activity, marketingPopupConfig, menuController.brandColor)
            rateDialogHelper.show()
        }
    }

    override fun goBookingServices(categoryId: Int, categoryName: String) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(menuController.bookingTemplate.createServicesFragment(categoryId, categoryName), true,
                BaseBookingServicesFragment.TAG, true)
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(VioletBookingAdditionalServicesFragment.newInstance(bookingService), true,
                VioletBookingAdditionalServicesFragment.TAG, true)
    }

    override fun goBookingCalendar(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId" + ", additionalServiceIds = $additionalServiceIds")
        replaceFragment(menuController.bookingTemplate.createCalendarFragment(serviceId, categoryName, description, additionalServiceIds),
                true, BaseBookingCalendarFragment.TAG, true)
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")
        replaceFragment(menuController.bookingTemplate.createConfirmationFragment(calendarItem, selectedStaffId),
                true, BaseBookingConfirmFragment.TAG, true)
    }

    /**
     * Ignores the Boolean from onBackPressed, so when nothing handles back and the stack is empty,
     * nothing happens.
     */
    override fun goBack() {
        Timber.d("goBack")
        onBackPressed()
    }

    /**
     * Runs and then clears the deferred drawer navigation. With nothing pending, an ordinary menu
     * close has no effect here.
     */
    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        pendingFragmentRunnable?.let {
            it.run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * Closes the side menu first, so even a skipped duplicate leaves the menu closed. With
     * checkIfExist, a visible fragment with the same tag cancels the call before currentFragment
     * changes. The back-stack entry is named with the tag. commitAllowingStateLoss lets the commit
     * go ahead after the activity has saved its state, though such a change can be lost on
     * restore.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        sideMenu.isMenuOpen = false
        if (checkIfExist && isFragmentExist(tag)) return
        currentFragment = fragment

        val transaction = fragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.replace(R.id.content_frame, fragment, tag).commitAllowingStateLoss()
    }

    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false
        if (isFragmentExist(tag)) return

        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = Fade()
        fragment.exitTransition = Fade()
        fragment.sharedElementReturnTransition = fragmentTransition

        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * The outgoing currentFragment gets the shared return and back exit transitions, and the pager
     * gets its enter transitions, before the commit. setReorderingAllowed(true) lets the fragment
     * manager optimise the transaction for the shared-element animation. addSharedElement pairs
     * the tapped view, by its transitionName, with the pager view of the same name.
     */
    private fun replaceFragmentWithTransitionForGallery(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false
        if (isFragmentExist(tag)) return

        currentFragment?.let {
            it.sharedElementReturnTransition = fragmentTransition
            it.exitTransition = fragmentBackTransition
        }

        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = fragmentBackTransition
        fragment.sharedElementReturnTransition = fragmentBackTransition

        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * A same-tag fragment counts only when visible, so instances hidden in the back stack never
     * block a new one. Addon fragments never count, so opening another addon item under the shared
     * BaseAddonFragment.TAG is never skipped.
     */
    private fun isFragmentExist(tag: String): Boolean {
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null && fragment !is BaseAddonFragment && fragment.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            return true
        }
        return false
    }

    /**
     * Returns true when back was consumed. An open menu is closed first. Next, the visible
     * fragment can consume back through OnBackPressListener. Otherwise one back-stack entry is
     * popped. Returns false only when the stack is empty and nothing else handled back, leaving
     * default handling to the caller.
     */
    fun onBackPressed(): Boolean {
        if (sideMenu.isMenuOpen) {
            sideMenu.isMenuOpen = false
            return true
        }

        val currentFragment = fragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment is OnBackPressListener) {
            if (currentFragment.onBackPressed()) {
                return true
            }
        }

        if (fragmentManager.backStackEntryCount == 0) {
            return false
        }
        fragmentManager.popBackStack()
        return true
    }

    companion object {

        private val TAG = NavigationControllerImpl::class.java.simpleName

        private const val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        private const val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"
        private const val NOTIFICATION_TYPE_DEFAULT_VALUE = -1

        /**
         * Builds the extras handleNotificationIntent reads, under the same three keys. Passing -1
         * leads to action-based handling, and a type outside the handled values leads to no
         * navigation.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val bundle = Bundle()
            bundle.putInt(NOTIFICATION_TYPE_EXTRA, type)
            bundle.putString(NOTIFICATION_DATA, data)
            bundle.putString(NOTIFICATION_ID, id)
            return bundle
        }
    }
}

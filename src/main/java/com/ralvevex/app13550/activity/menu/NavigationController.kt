/*
 * Lists every navigation target the menu activity supports, from the home page and drawer entries
 * to profiles, chat, feed, shop, payment, booking, gallery and events. Helpers reach it through
 * MenuController.navigationController. PaymentCompletionHelper, for example, calls goHomePage and
 * then attemptShowRateDialog after a finished purchase or booking. Most methods take the
 * identifiers or models the target screen needs. Several come in overloaded pairs: goShopCategory,
 * goAdminChatRoom, goInitialChatRoom and goComments.
 */
package com.ralvevex.app13550.activity.menu

import android.widget.ImageView

import com.ralvevex.app13550.model.account.usermodel.User
import com.ralvevex.app13550.model.booking.CalendarItem
import com.ralvevex.app13550.model.booking.bookingservice.BookingService
import com.ralvevex.app13550.model.chat.ChatInitialMessage
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel

interface NavigationController {

    /**
     * Every menu type yields an action, except TOURS, for which the call throws.
     */
    fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable

    fun goHomePage()

    fun goBack()

    fun updateMenuState()

    fun goProfile(profileId: Int)

    fun goEditProfile()

    fun goEditProfileAfterLogin()

    fun goImageFullScreen(sharedImage: ImageView, imageName: String)

    fun goMyCart()

    fun goLoginSignIn()

    fun goMySettings()

    fun goMySettingsAfterLogin()

    fun goLogOut()

    /**
     * imageName may be null here, while videoName may not.
     */
    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)

    fun goPdfView(pdfFileName: String, title: String)

    /**
     * Opens the app's terms of use document under the given title.
     */
    fun goToTermsOfUse(title: String)

    fun goExistedChatRoom(conversation: ChatConversationModel)

    fun goInitialChatRoom(user: NewUserConversationModel)

    /**
     * Overload of the entry above that starts a chat from a User instead of a
     * NewUserConversationModel.
     */
    fun goInitialChatRoom(user: User)

    fun goAdminChatRoom()

    /**
     * initialMessage may be null; the overload above takes no message at all.
     */
    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)

    fun goComments(feedModel: FeedModel)

    fun goNewPost()

    fun goEditPost(feed: FeedModel)

    fun goFeedReport(feedId: Int)

    fun goFeedLikes(feedId: Int)

    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)

    fun goShopCategory(category: ShopCategoryModel)

    /**
     * Overload without a category, alongside the one above that takes a ShopCategoryModel.
     */
    fun goShopCategory()

    fun goFinalize()

    /**
     * fromShop is also passed to goWebPaymentApproved, so callers can carry the same flag through
     * both payment steps.
     */
    fun goWebPayment(url: String, fromShop: Boolean)

    fun goWebPaymentApproved(fromShop: Boolean)

    /**
     * sharedImage may be null here, unlike in goGalleryItem, where a shared view is required.
     */
    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)

    /**
     * description may be null; additionalServiceIds is a list of non-null ids and may be empty.
     */
    fun goBookingCalendar(
        serviceId: Int,
        categoryName: String,
        description: String?,
        additionalServiceIds: List<Int>
    )

    fun goAppointmentInfo(id: Int)

    fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int)

    fun goBookingServices(categoryId: Int, categoryName: String)

    fun goChatSearch()

    fun attemptShowRateDialog()

    fun goGalleryAlbum(album: Album)

    fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int)

    /**
     * Overload of goComments for a gallery item instead of a feed post.
     */
    fun goComments(galleryItem: AlbumFile)

    fun goAboutProduct(aboutProductModelList: List<Description>)

    fun goBookingAdditionalServices(bookingService: BookingService)

    fun goEventsCalendar()

    /**
     * eventId is a nullable Long, unlike the Int ids the other methods take.
     */
    fun goEventDetails(eventId: Long?)

    fun goSubProducts(product: ProductModel)

    fun goProductDetails(id: Int)

    fun goPurchaseInfo(id: Int)

    fun goChangePassword()
}

/*
 * Makes one call through each repository the app's injector gives a screen, against the server
 * that AppHarness starts with default.json, and checks the parsed result or the error it reports.
 * A helper runs each call the way a presenter does and blocks until either callback fires, so
 * every assertion reads a finished Outcome. The account test depends on its order of steps: a
 * successful sign-in supplies the refresh token that the stale-token step relies on. The content
 * test checks that the support chat fails before sign-in and succeeds after the tokens are stored.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.FreshEventBus
import com.ralvevex.app13550.MainApplication
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.FullscreenImageActivity
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.model.addon.AppPageModel
import com.ralvevex.app13550.model.booking.BookingCategory
import com.ralvevex.app13550.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13550.model.event.EventsResponseModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.model.shop.coupon.CouponModel
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13550.model.network.AccessTokenResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.coroutines.CoroutineContext

/** One call of each API interface, through the repositories the app's injector gives a screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ServerRepositoriesTest {

    @get:Rule
    val freshBus = FreshEventBus()

    /**
     * Result holder for one call: value is set only on success, errorId and message only on
     * failure, and done by either, so waiting on done ends on both paths.
     */
    class Outcome<T> {
        var value: T? = null
        var errorId: Int? = null
        var message: String? = null
        var done = false
    }

    private lateinit var app: BaseActivity

    @Before
    fun setUp() {
        AppHarness.startServer("default.json")
        // The activity is only built, not created, so its fields are injected by hand here.
        app = Robolectric.buildActivity(FullscreenImageActivity::class.java).get()
        (RuntimeEnvironment.getApplication() as MainApplication).injector!!.inject(app)
    }

    /** Makes the call as a presenter does (main dispatcher) and waits for its callback. */
    private fun <T> await(what: String, call: (CoroutineContext, (T) -> Unit, (Int, String?) -> Unit) -> Unit): Outcome<T> {
        val out = Outcome<T>()
        // Both callbacks fill the same Outcome; the test reads only the side that fired.
        call(Dispatchers.Main + Job(), { out.value = it; out.done = true }, { id, message ->
            out.errorId = id; out.message = message; out.done = true
        })
        // Blocks the test thread until a callback has run, or AppHarness.waitUntil gives up.
        AppHarness.waitUntil(what) { out.done }
        return out
    }

    private fun signIn(password: String) = await<AccessTokenResponseModel>("login") { c, ok, fail ->
        app.myAccountRepository.login(13550, "demo@example.com", password, c, ok, fail)
    }

    @Test
    fun accountConfigAndTokenRefresh() {
        // A wrong password fails with the server's message string and no value.
        assertEquals("ERROR_THE_USER_NAME_OR_PASSWORD_IS_INCORRECT", signIn("wrong").message)
        val tokens = signIn("demo1234").value!!
        fun account() = await<Account>("account") { c, ok, fail -> app.myAccountRepository.getAccount(c, ok, fail) }
        // A stale access token: the call fails with 401, the token is renewed and the next call passes
        app.accountManager.storeToken("stale", tokens.refreshToken)
        // The first call fails with the 401 message and delivers no account.
        assertEquals(null to "Authorization has been denied for this request.", account().let { it.value to it.message })
        // The stored access token was replaced during that failed call, so the next call succeeds.
        assertNotEquals("stale", app.accountManager.restoreAccessToken())
        assertEquals("demo@example.com", account().value!!.email)

        assertEquals("Sample Studio", await<AppDetailsModel>("details") { c, ok, fail ->
            app.appConfigRepository.getAppDetails(13550, c, ok, fail) }.value!!.name)
        // An app id the server does not know fails with its error message.
        assertEquals("ERROR_APPLICATION_NOT_FOUND", await<Any>("unknown app") { c, ok, fail ->
            app.appConfigRepository.getAppDetails(99, c, ok, fail) }.message)
    }

    @Test
    fun contentChatAndFiles() {
        val feed = await<PaginationResponse<FeedModel>>("feed") { c, ok, fail -> app.feedRepository.requestFeedPaginationInfo(null, c, ok, fail) }.value!!
        // The first feed page holds 10 items and is not marked as the last.
        assertEquals(10 to false, feed.data.size to feed.isLast)
        assertEquals(listOf("Studio", "Workshops"), await<PaginationResponse<Album>>("albums") { c, ok, fail ->
            app.galleryRepository.getGalleryAlbums(null, null, c, ok, fail) }.value!!.data.map { it.name })
        assertEquals(listOf("Spring workshop", "Open day", "Summer party"), await<EventsResponseModel>("events") { c, ok, fail ->
            app.eventRepository.getEvents(null, c, ok, fail) }.value!!.data.map { it.name })
        assertEquals("Opening hours", await<AppPageModel>("page") { c, ok, fail -> app.addonRepository.getAppPages(1, c, ok, fail) }.value!!.name)
        assertEquals("Anything we should know about your order?", await<MutableList<FeedbackModel>>("questions") { c, ok, fail ->
            app.feedbackRepository.getQuestions(FeedbackTarget.PURCHASE, c, ok, fail) }.value!![0].simpleQuestions[0].text)
        val png = await<ResponseBody>("image") { c, ok, fail -> app.fileRepository.downloadImage("brand.png", c, ok, fail) }.value!!
        // A PNG file begins with one byte followed by the ASCII letters P, N, G, so bytes 1 to 3
        // confirm the body is the raw image.
        assertEquals("PNG", String(png.bytes().copyOfRange(1, 4)))

        // The support chat needs a signed-in client
        fun adminChat() = await<ChatConversationModel>("chat") { c, ok, fail -> app.chatRepository.getConversationWithAdmin(c, ok, fail) }
        // Without stored tokens the chat call fails with the authorization message.
        assertEquals("Authorization has been denied for this request.", adminChat().message)
        // Stores the new tokens so the second chat call is authorized.
        signIn("demo1234").value!!.let { app.accountManager.storeToken(it.accessToken, it.refreshToken) }
        assertTrue(adminChat().value!!.members.isNotEmpty())
    }

    @Test
    fun shopAndBookingWithTheirCoupons() {
        val categories = await<List<ShopCategoryModel>>("categories") { c, ok, fail -> app.shopRepository.getShopCategories(null, c, ok, fail) }.value!!
        // Only "Clothing" reports sub-categories.
        assertEquals(listOf("Clothing" to true, "Food" to false, "Gift cards" to false), categories.map { it.name to it.isAnySubCategory() })
        fun shopCoupon(code: String) = await<CouponModel>(code) { c, ok, fail -> app.shopRepository.getCouponDiscount(code, listOf(1), c, ok, fail) }
        // Compared with a tolerance of 1e-9 because the discount is a Double.
        assertEquals(10.0, shopCoupon("SPRING10").value!!.percentDiscountAmount!!, 1e-9)
        // An invalid code is reported as a string resource id in errorId, not as a message.
        assertEquals(R.string.ERROR_COUPON_CODE_IS_INVALID, shopCoupon("NOPE").errorId)

        assertEquals(listOf("Hair", "Spa"), await<List<BookingCategory>>("booking") { c, ok, fail ->
            app.bookingRepository.getBookingCategories(c, ok, fail) }.value!!.map { it.title })
        // The booking coupon call reports an invalid code with the same resource id as the shop.
        assertEquals(R.string.ERROR_COUPON_CODE_IS_INVALID, await<CouponModel>("booking coupon") { c, ok, fail ->
            app.bookingRepository.applyBookingCoupon("NOPE", listOf(1), c, ok, fail) }.errorId)
    }
}

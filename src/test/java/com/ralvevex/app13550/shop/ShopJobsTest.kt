/*
 * Drives the whole shop through its screens in each of three templates. A guest buys a T-shirt
 * with chosen options; a signed-in user wishes, builds a pizza with toppings, answers questions
 * and pays by card through the web payment page; and a guest opens a product's photos, shares it
 * and asks the admin. Where the templates differ, the test uses whichever control is shown or
 * branches on the data file name. Steps wait on screen texts, toasts or server state, and the
 * tests end by reading back the server's stock, purchase, feedback answers or support chat.
 */
package com.ralvevex.app13550.shop

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.CheckedTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13550.fragment.shop.WebPaymentFragment
import com.ralvevex.app13550.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13550.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13550.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13550.fragment.shop.productdetails.bottompicker.BottomPickerDialog
import com.ralvevex.app13550.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13550.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13550.shop.ShopUi.Server
import com.ralvevex.app13550.shop.ShopUi.addedDialog
import com.ralvevex.app13550.shop.ShopUi.click
import com.ralvevex.app13550.shop.ShopUi.dialogView
import com.ralvevex.app13550.shop.ShopUi.find
import com.ralvevex.app13550.shop.ShopUi.row
import com.ralvevex.app13550.shop.ShopUi.tapRow
import com.ralvevex.app13550.shop.ShopUi.toast
import com.ralvevex.app13550.shop.ShopUi.type
import com.ralvevex.app13550.shop.ShopUi.waitFor
import com.ralvevex.app13550.view.CheckableImageButton
import com.ralvevex.app13550.view.RoundProgressView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The shop's jobs from the drawer to the paid purchase, in each shop template (Blueberry, Substance, Violet). */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ShopJobsTest(private val dataFile: String) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun data() = listOf(arrayOf("default.json"), arrayOf("substance.json"), arrayOf("violet.json"))
    }

    private lateinit var menu: AppCompatActivity
    private val root: View get() = ShopUi.screen(menu).requireView()
    /**
     * These are the texts of the whole activity, unlike `AppHarness.texts(root)`, which covers
     * only the current screen.
     */
    private fun texts() = AppHarness.screenTexts(menu)

    private fun start() {
        menu = AppHarness.launch(dataFile)
        waitFor(menu, BaseNewsFeedFragment::class.java)
    }

    /**
     * Reads a product's stock for one dimension from the server, as dimensions[index].quantity, so
     * index 1 is the product's second dimension.
     */
    private fun stockOfDimension(productId: Int, index: Int) =
        Server.get("v2/Product/App/$productId").asJsonObject["dimensions"].asJsonArray[index].asJsonObject["quantity"].asInt

    @Test
    fun guestBrowsesTheCategoriesAndBuysAProductWithOptions() {
        start()
        ShopUi.drawer(menu, "Shop")
        tapRow(menu, "Clothing")
        // Clothing opens sub-categories rather than products, so both sub-category names are
        // awaited before one is tapped.
        AppHarness.waitUntil("the sub-categories") { texts().containsAll(listOf("T-shirts", "Hoodies")) }
        tapRow(menu, "T-shirts")
        // productRoot is the part of a product row whose click opens the product's details.
        tapRow(menu, "Studio T-shirt", R.id.productRoot)
        val details = waitFor(menu, BaseProductDetailsFragment::class.java)
        // The first dimension in stock (S, black) is picked, at its price
        assertTrue(texts().containsAll(listOf("Studio T-shirt", "$20.00")))
        // The option picker (the template's own control) takes size M in black instead
        // (Blueberry: a tap in the middle of the control, on its list of the chosen options)
        val options = listOf(R.id.item_picker, R.id.optionsLabel, R.id.chooseOptionsCardView).firstNotNullOf { ShopUi.shown(details.requireView(), it) }
        if (options.id == R.id.item_picker) ShopUi.tap(options.findViewById(R.id.product_dimensions_recycler)) else options.performClick()
        AppHarness.settle(500)
        // The bottom picker is looked up by its tag, first in the activity's fragment manager and
        // then in the details' child manager; the !! fails the test if neither holds it.
        val picker = (menu.supportFragmentManager.findFragmentByTag(BottomPickerDialog.TAG)
            ?: details.childFragmentManager.findFragmentByTag(BottomPickerDialog.TAG))!!.requireView()
        row(picker, "M").performClick()
        AppHarness.settle(300)
        val chosen = row(picker, "M") as CheckedTextView
        // The fill is the background's colour for the row's current state, falling back to white;
        // the chosen text must reach a contrast of at least 3.0 against it.
        val fill = (chosen.background.current as GradientDrawable).color?.getColorForState(chosen.drawableState, Color.WHITE) ?: Color.WHITE
        assertTrue("the chosen M reads on its fill", chosen.isChecked && ColorUtils.calculateContrast(chosen.currentTextColor, fill) >= 3.0)
        // Only enabled colour buttons are considered, and the first of them is clicked.
        find(picker, CheckableImageButton::class.java) { it.isEnabled }.first().performClick()
        click(picker, R.id.confirmPickBtn)
        click(details.requireView(), R.id.add_to_car_button)
        click(addedDialog(details), R.id.go_to_cart_btn)

        waitFor(menu, BaseCartFragment::class.java)
        // The screen's texts serve as the failure message, so a wrong total shows what the cart
        // did display.
        assertTrue(texts().toString(), texts().containsAll(listOf("Studio T-shirt", "1 item, total $20.00")))
        click(root, R.id.checkout)

        waitFor(menu, BaseFinalizePurchaseFragment::class.java)
        type(root, R.id.phone_et, "+15550199")
        type(root, R.id.first_name_et, "Gina")
        type(root, R.id.last_name_et, "Guest")
        type(root, R.id.email_et, "gina@example.com")
        (ShopUi.shown(root, R.id.agree_with_terms_cb) as CheckBox).isChecked = true
        click(root, R.id.action_bar_confirm_purchase)

        AppHarness.waitUntil("the purchase") { toast() == "Your purchase is completed" }
        waitFor(menu, BaseNewsFeedFragment::class.java)
        // A completed purchase empties the app's cart, which is read directly from the activity's
        // cart manager.
        assertTrue((menu as MenuController).productCartManager.cart().isEmpty())
        // The server took the unit from the picked dimension's stock (3 before)
        assertEquals(2, stockOfDimension(1, 1))
    }

    @Test
    fun signedInBuyerWishesPicksToppingsAndPaysByCardWithDeliveryCouponAndQuestions() {
        start()
        ShopUi.signIn(menu)
        val token = Server.token()

        // Wish from the product list, then take it back on the product's details
        ShopUi.drawer(menu, "Shop")
        tapRow(menu, "Clothing")
        tapRow(menu, "Hoodies")
        waitFor(menu, BaseProductListFragment::class.java)
        // The wish toggle is the row's likeButton in Substance and its priceTxt view otherwise;
        // the wait reads the server, so the tap must reach it.
        tapRow(menu, "Hoodie", if (dataFile == "substance.json") R.id.likeButton else R.id.priceTxt)
        AppHarness.waitUntil("the wish on the server") { Server.get("Wish", token).asJsonArray.size() == 1 }
        tapRow(menu, "Hoodie", R.id.productRoot)
        AppHarness.waitUntil("the details") { ShopUi.shown(root, R.id.product_details_wish_btn) != null }
        // The details' wish button toggles the same wish off, which leaves the server list empty
        // again.
        click(root, R.id.product_details_wish_btn)
        AppHarness.waitUntil("the wish taken back") { Server.get("Wish", token).asJsonArray.size() == 0 }

        // Sub-products: the first topping is free, the next ones are paid
        val details = ShopUi.openProduct(menu, "Food", product = "Build-your-own pizza")
        click(details.requireView(), R.id.add_to_car_button)
        val toppings = waitFor(menu, BaseIngredientsListFragment::class.java).requireView()
        assertTrue(AppHarness.texts(toppings).contains("1 free"))
        // Extra cheese is raised twice and Mushrooms once, three toppings in all, of which the
        // first is free.
        for (topping in listOf("Extra cheese", "Extra cheese", "Mushrooms")) {
            row(toppings, topping).findViewById<View>(R.id.increase_button).performClick()
            AppHarness.settle(200)
        }
        click(toppings, R.id.add_to_cart_btn)
        click(addedDialog(ShopUi.screen(menu)), R.id.go_to_cart_btn)

        waitFor(menu, BaseCartFragment::class.java)
        // One pizza with its toppings totals $14.50, and Extra cheese is listed as $1.50 x 2.
        assertTrue(texts().toString(), texts().containsAll(listOf("Extra cheese", "$1.50 x 2", "Mushrooms", "1 item, total $14.50")))
        row(root, "Build-your-own pizza").findViewById<View>(R.id.increase_button).performClick()
        // Raising the pizza's quantity doubles the total to $29.00, while the count stays at 1
        // item because it counts cart lines, not units.
        AppHarness.waitUntil("two pizzas") { texts().contains("1 item, total $29.00") }
        click(root, R.id.checkout)

        // The questions before the purchase
        waitFor(menu, BaseFinalizePurchaseFragment::class.java)
        // The checkout screen shows the questions in a dialog, so the test waits for that dialog
        // before reading it.
        AppHarness.waitUntil("the questions") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val before = dialogView()
        type(before, R.id.simple_answer_et, "Ring twice")
        click(before, R.id.next_question_btn)
        row(before, "Online").performClick()
        click(before, R.id.done_btn)
        // The server records each answer as "number: answer"; choosing the Online row for the
        // second question is stored as "2: 2".
        AppHarness.waitUntil("the answers") { StandInServer.feedbackAnswers() == listOf("1: Ring twice", "2: 2") }

        // Delivery by the courier, whose price applies below its free-shipping threshold (50)
        // (by a finger's tap, after which Blueberry's chosen button keeps the brand fill under its white word)
        val home = ShopUi.shown(root, R.id.deliver_to_home_btn)!!
        // ShopUi.tap sends a touch rather than performClick, so the button's pressed and chosen
        // states change as they would under a finger.
        ShopUi.tap(home)
        // The provider dialog is a child fragment of the checkout screen, found by its tag, and
        // each provider shows its own price.
        val providers = ShopUi.screen(menu).childFragmentManager.findFragmentByTag("DeliveryProviderDialogFragment")!!.requireView()
        assertTrue(AppHarness.texts(providers).containsAll(listOf("Courier", "$5.00", "Express", "$12.00")))
        row(providers, "Courier").performClick()
        // The products' $29.00 is below the courier's 50 threshold, so its $5.00 applies: 29.00 +
        // 5.00 = 34.00. The address is not typed, so it comes from the signed-in account.
        AppHarness.waitUntil("the address and price") { texts().containsAll(listOf("2 Oak Avenue", "$29.00", "$5.00", "$34.00")) }
        if (dataFile == "default.json") assertNotNull("the chosen Home delivery keeps its fill", home.background.current.colorFilter)

        click(root, R.id.enter_coupon)
        type(root, R.id.promocode, "SPRING10")
        click(root, R.id.confirm_button)
        // SPRING10 takes 10% of the $29.00 of products, which is $2.90, leaving 34.00 − 2.90 =
        // 31.10.
        AppHarness.waitUntil("the discount") { texts().containsAll(listOf("- $ 2.90", "$31.10")) }

        val card = ShopUi.shown(root, R.id.pay_card_btn)!!
        ShopUi.tap(card)
        if (dataFile == "default.json") assertNotNull("the chosen Card keeps its fill", card.background.current.colorFilter)
        assertTrue(texts().containsAll(listOf("Visa", "PayPal")))
        (ShopUi.shown(root, R.id.agree_with_terms_cb) as CheckBox).isChecked = true
        click(root, R.id.action_bar_confirm_purchase)

        // The question after the purchase
        AppHarness.waitUntil("the question after") { AppHarness.texts(dialogView()).contains("How was your shopping experience?") }
        // The last rating view is clicked as the answer to the after-purchase question.
        find(dialogView(), RoundProgressView::class.java).last().performClick()
        click(dialogView(), R.id.done_btn)

        // The payment page: Pay leads the page to the success address
        val payment = waitFor(menu, WebPaymentFragment::class.java)
        val web = payment.requireView().findViewById<WebView>(R.id.webView)
        // The page the WebView last loaded is fetched again through Server, so its amount and its
        // Pay link can be read.
        val page = Server.page(shadowOf(web).lastLoadedUrl)
        assertTrue(page, page.contains("$31.1"))
        // The capture group holds the href ending in /pay; the !! fails the test if the page has
        // no such link.
        val pay = Regex("href=\"([^\"]*/pay)\"").find(page)!!.groupValues[1]
        // Redirects are turned off so the Pay response keeps its Location header, the success
        // address, instead of following it; use closes the response.
        val success = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(pay).build()).execute().use { it.header("Location")!! }
        // The success address is handed to the WebView's client as if the page had navigated
        // there, which moves the app on to the approved screen.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, success)
        click(waitFor(menu, WebPaymentApprovedFragment::class.java).requireView(), R.id.thanksBtn)
        AppHarness.waitUntil("the purchase") { toast() == "Your purchase is completed" }
        waitFor(menu, BaseNewsFeedFragment::class.java)
        assertTrue((menu as MenuController).productCartManager.cart().isEmpty())

        // Three answers in all: the two given before the purchase and the rating given after it.
        assertEquals(3, StandInServer.feedbackAnswers().size)
        val purchase = Server.purchases(token).single()
        assertEquals(1, purchase["status"].asInt) // paid
        // The stored price matches the worked total: 29.00 + 5.00 − 2.90 = 31.10.
        assertEquals(31.1, purchase["price"].asDouble, 0.001)
        assertEquals(5.0, purchase["shipment_price"].asDouble, 0.001)
        assertEquals(2.9, purchase["discount"].asDouble, 0.001)
        val delivery = purchase["delivery"].asJsonObject
        assertEquals(1, delivery["shipment_provider_id"].asInt)
        assertEquals("2 Oak Avenue", delivery["address"].asJsonObject["address"].asString)
        val pizza = purchase["products"].asJsonArray.single().asJsonObject
        // The line holds two pizzas, and its two components are the two toppings lines, Extra
        // cheese and Mushrooms.
        assertEquals(2, pizza["amount"].asInt)
        assertEquals(2, pizza["product_components"].asJsonArray.size())
    }

    @Test
    fun productDetailsOpenThePhotosShareTheProductAndAskTheAdminOnceSignedIn() {
        start()
        // The admin's greeting is set first, so the chat later holds it at index 0 and the product
        // message at index 1.
        StandInServer.adminSays("demo@example.com", "Welcome to support")
        ShopUi.openProduct(menu, "Clothing", "T-shirts", product = "Studio T-shirt")
        // Each template shows the photo in a different view, so the first of the three that is
        // shown is used.
        fun photo() = ShopUi.shown(root, R.id.productPhotoCv) ?: ShopUi.shown(root, R.id.stackView) ?: ShopUi.shown(root, R.id.imageView)
        AppHarness.waitUntil("the photo") { photo() != null }
        val tapped = photo()!!
        if (tapped.id != R.id.stackView) tapped.performClick()
        else ShopUi.tap(tapped) // the card stack takes taps as touches
        var started: Intent? = null
        // Robolectric records started activities instead of running them, so nextStartedActivity
        // is polled until the gallery's intent appears.
        AppHarness.waitUntil("the gallery") { started = shadowOf(menu).nextStartedActivity; started != null }
        val gallery = started!!.component!!.className
        // The started class must be BaseFullscreenImageGalleryActivity or a subclass of it; the
        // template decides which.
        assertTrue(gallery, BaseFullscreenImageGalleryActivity::class.java.isAssignableFrom(Class.forName(gallery)))
        (menu.window.decorView as ViewGroup).suppressLayout(false) // the shared-element exit of the gallery that never ran

        click(root, R.id.product_details_share_btn)
        var chooser: Intent? = null
        AppHarness.waitUntil("the share chooser") { chooser = shadowOf(menu).nextStartedActivity; chooser != null }
        // The chooser wraps the share intent in EXTRA_INTENT, and the shared text is that intent's
        // EXTRA_TEXT.
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.startsWith("Studio T-shirt $20.00\n"))

        click(root, R.id.chat_btn) // a guest is sent to sign in first
        // The guest lands either on the sign-in form itself or on a screen with a button that
        // leads to it.
        AppHarness.waitUntil("the sign-in screen") {
            AppHarness.shownFragment(menu)?.view?.let { ShopUi.shown(it, R.id.email_edit) ?: ShopUi.shown(it, R.id.goToSignInBtn) } != null
        }
        if (ShopUi.shown(root, R.id.email_edit) == null) click(root, R.id.goToSignInBtn)
        AppHarness.waitUntil("the sign-in form") { ShopUi.shown(root, R.id.email_edit) != null }
        type(root, R.id.email_edit, "demo@example.com")
        type(root, R.id.password_edit, "demo1234")
        (ShopUi.shown(root, R.id.btnSignIn) ?: ShopUi.shown(root, R.id.login_btn))!!.performClick()
        AppHarness.waitUntil("signed in") { ShopUi.shown(root, R.id.email_edit) == null }
        // Back presses leave the sign-in and profile screens until the product's details are on
        // top again.
        while (AppHarness.shownFragment(menu) !is BaseProductDetailsFragment) {
            menu.onBackPressed()
            AppHarness.settle(300)
        }
        click(root, R.id.chat_btn)
        // The chat reaches 2 messages once the product message follows the admin's greeting.
        AppHarness.waitUntil("the product in the admin chat") { StandInServer.supportChat("demo@example.com").size == 2 }
        val asked = StandInServer.supportChat("demo@example.com")[1]
        // The product message repeats the shared text and ends with the product's photo.
        assertTrue(asked, asked.startsWith("Studio T-shirt $20.00\n") && asked.endsWith("[image Studio T-shirt.jpg]"))
    }
}

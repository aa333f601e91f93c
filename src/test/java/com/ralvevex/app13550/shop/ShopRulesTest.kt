/*
 * Checks the rules that checkout and the cart enforce, each test on its own data file. A guest's
 * gift-card checkout is refused for missing details, unticked terms, bad coupons and a missing
 * address, while a coupon and the courier's free-shipping threshold change the totals. With a
 * closed shop and a product low on stock, the cart caps the quantity at the stock, checkout is
 * refused, and a swiped row's delete panel empties the cart. After each refusal the server's stock
 * is read to show that nothing was bought.
 */
package com.ralvevex.app13550.shop

import android.graphics.Rect
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13550.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13550.shop.ShopUi.Server
import com.ralvevex.app13550.shop.ShopUi.addedDialog
import com.ralvevex.app13550.shop.ShopUi.click
import com.ralvevex.app13550.shop.ShopUi.row
import com.ralvevex.app13550.shop.ShopUi.shown
import com.ralvevex.app13550.shop.ShopUi.toast
import com.ralvevex.app13550.shop.ShopUi.type
import com.ralvevex.app13550.shop.ShopUi.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules checkout and the cart keep: required details, terms, coupons, free shipping, stock, opening hours, and removal from the cart. */
@RunWith(RobolectricTestRunner::class)
class ShopRulesTest {

    private lateinit var menu: AppCompatActivity
    private val root: View get() = ShopUi.screen(menu).requireView()
    private fun texts() = AppHarness.screenTexts(menu)
    /**
     * Reads the stock of the product as a whole, its top-level quantity, rather than the stock of
     * one dimension.
     */
    private fun stock(productId: Int) = Server.get("v2/Product/App/$productId").asJsonObject["quantity"].asInt

    /** Launches the app on a data file and puts the product in the cart, which is then shown. */
    private fun cartWith(dataFile: String, vararg categories: String, product: String) {
        menu = AppHarness.launch(dataFile)
        waitFor(menu, BaseNewsFeedFragment::class.java)
        val details = ShopUi.openProduct(menu, *categories, product = product)
        click(details.requireView(), R.id.add_to_car_button)
        click(addedDialog(details), R.id.go_to_cart_btn)
        waitFor(menu, BaseCartFragment::class.java)
    }

    private fun fillBuyer() {
        type(root, R.id.phone_et, "+15550199")
        type(root, R.id.first_name_et, "Gina")
        type(root, R.id.last_name_et, "Guest")
        type(root, R.id.email_et, "gina@example.com")
    }

    @Test
    fun checkoutRefusesMissingDetailsUncheckedTermsBadCouponsAndNoAddressAndShipsFreeFromTheThreshold() {
        cartWith("default.json", "Gift cards", product = "Gift card")
        // Two gift cards make $50.00, exactly the courier's free-shipping threshold used below.
        row(root, "Gift card").findViewById<View>(R.id.increase_button).performClick()
        AppHarness.waitUntil("two cards") { texts().contains("1 item, total $50.00") }
        click(root, R.id.checkout)
        waitFor(menu, BaseFinalizePurchaseFragment::class.java)

        // Confirming with an empty form shows the phone error in its input layout.
        click(root, R.id.action_bar_confirm_purchase)
        assertEquals("Please enter a valid phone number", (shown(root, R.id.phone_input_layout) as TextInputLayout).error)
        fillBuyer()
        click(root, R.id.action_bar_confirm_purchase)
        val termsError = shown(root, R.id.tv_with_error_msg) as TextView
        assertEquals("This checkbox needs to be checked", termsError.text.toString())
        // getGlobalVisibleRect returns true only if some part of the view is on screen.
        assertTrue("the error on screen, by the button", termsError.getGlobalVisibleRect(Rect()))
        AppHarness.settle(500)
        // Stock stays at 1000, so neither refused confirmation created a purchase.
        assertEquals("nothing was bought", 1000, stock(4))

        click(root, R.id.enter_coupon)
        // An empty code is refused at once, so the toast is read without waiting.
        click(root, R.id.confirm_button)
        assertEquals("The coupon code is invalid", toast())
        // Reset clears the latest toast, so the wait below cannot match the earlier toast with the
        // same text.
        ShadowToast.reset()
        type(root, R.id.promocode, "RELAX20") // a booking coupon
        click(root, R.id.confirm_button)
        // RELAX20 is refused only after a server round trip, so its toast is awaited.
        AppHarness.waitUntil("the server's refusal") { toast() == "The coupon code is invalid" }
        type(root, R.id.promocode, "FIVEOFF")
        click(root, R.id.confirm_button)
        // FIVEOFF takes $5.00 from $50.00, leaving $45.00.
        AppHarness.waitUntil("the discount") { texts().containsAll(listOf("- $ 5.00", "$45.00")) }

        // The courier ships free from 50; the express provider keeps its price
        click(root, R.id.deliver_to_home_btn)
        val providers = ShopUi.screen(menu).childFragmentManager.findFragmentByTag("DeliveryProviderDialogFragment")!!.requireView()
        row(providers, "Courier").performClick()
        // Shipping is free although the total after FIVEOFF is $45.00, so the threshold is met by
        // the $50.00 of products before the discount.
        AppHarness.waitUntil("free shipping") { (shown(root, R.id.deliveryPriceTv) as? TextView)?.text == "$0.00" }
        assertEquals("$45.00", (shown(root, R.id.total_price_tv) as TextView).text.toString())
        click(root, R.id.deliver_to_home_btn)
        row(ShopUi.screen(menu).childFragmentManager.findFragmentByTag("DeliveryProviderDialogFragment")!!.requireView(), "Express")
            .performClick()
        // Express keeps its $12.00 at the same total.
        AppHarness.waitUntil("the express price") { (shown(root, R.id.deliveryPriceTv) as? TextView)?.text == "$12.00" }

        (shown(root, R.id.agree_with_terms_cb) as CheckBox).isChecked = true
        click(root, R.id.action_bar_confirm_purchase)
        // The buyer's details and the ticked terms are not enough for a delivery, which also needs
        // an address.
        assertEquals("a delivery needs the buyer's address", "Select your country", toast())
        AppHarness.settle(500)
        assertEquals("nothing was bought", 1000, stock(4))
    }

    @Test
    fun theCartStopsAtTheStockAClosedShopTakesNoPurchaseAndTheRowsSwipePanelRemovesTheProduct() {
        // closed.json describes a shop that is closed and a product with only one unit in stock.
        cartWith("closed.json", "Clothing", "Hoodies", product = "Limited hoodie")
        row(root, "Limited hoodie").findViewById<View>(R.id.increase_button).performClick()
        // With a stock of 1, the increase is refused at once and the total stays at one unit.
        assertEquals("This product is out of stock", toast())
        assertTrue(texts().contains("1 item, total $60.00"))
        click(root, R.id.checkout)
        waitFor(menu, BaseFinalizePurchaseFragment::class.java)
        fillBuyer()
        (shown(root, R.id.agree_with_terms_cb) as CheckBox).isChecked = true
        click(root, R.id.action_bar_confirm_purchase)
        // The refusal comes from the server, so its toast is awaited.
        AppHarness.waitUntil("the refusal") { toast() == "The shop is closed at this time" }
        AppHarness.settle(500)
        // The single unit is still in stock, so no purchase was made.
        assertEquals("nothing was bought", 1, stock(5))

        // Back in the cart, a swipe brings the row's delete panel into view, and a tap on it removes the product
        menu.onBackPressed()
        waitFor(menu, BaseCartFragment::class.java)
        // A left swipe is needed to bring the row's delete panel into view.
        ShopUi.swipeLeft(shown(root, R.id.cartProductSwipeLayout)!!)
        val remove = shown(root, R.id.removeFromCartButton)!!
        assertTrue("the delete panel in view", remove.getGlobalVisibleRect(Rect()))
        // The panel is tapped with a touch rather than performClick, and the cart must be empty
        // afterwards.
        ShopUi.tap(remove)
        assertTrue((menu as MenuController).productCartManager.cart().isEmpty())
    }
}

/*
 * Signs in a user whose purchase and wish were made through a second client, then works both tabs
 * of the profile. It opens the purchase and its products and deletes the purchase, then opens the
 * wished product and removes the wish. The class runs once per data file, and `delete` picks the
 * template's own delete control from that file name. `root` is read again on each use, so after
 * every navigation it is the view of whichever screen is shown. Each deletion is checked on the
 * server as well as on screen, so a deletion that only hides a row fails.
 */
package com.ralvevex.app13550.shop

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13550.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13550.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app13550.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13550.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13550.shop.ShopUi.Server
import com.ralvevex.app13550.shop.ShopUi.row
import com.ralvevex.app13550.shop.ShopUi.toast
import com.ralvevex.app13550.shop.ShopUi.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** My purchases and my wish list, the tabs of My profile (Blueberry and Substance profiles). */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ShopHistoryTest(private val dataFile: String) {

    /**
     * The runner builds one test instance per array and passes its single element to the
     * constructor; the name pattern puts the data file in each run's name.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun data() = listOf(arrayOf("default.json"), arrayOf("substance.json"))
    }

    private lateinit var menu: AppCompatActivity
    private val root: View get() = ShopUi.screen(menu).requireView()

    /**
     * Tabs are rows of a list, so the tab is found by its title and its tab_item view is clicked;
     * the settle lets the page switch before its rows are read.
     */
    private fun openTab(title: String) {
        row(root, title).findViewById<View>(R.id.tab_item).performClick()
        AppHarness.settle(500)
    }

    /**
     * Index 0 of the array receives the view's x on screen and index 1 its y; the y is used below
     * to compare a row's top with its page's top.
     */
    private fun onScreen(view: View) = IntArray(2).also { view.getLocationOnScreen(it) }

    /** A row's delete: its three-dots menu (Substance) or the view its swipe reveals (Blueberry). */
    private fun delete(row: View) {
        // In Substance the row's menu button opens a popup, and the delete item is handed straight
        // to the popup's item listener through its shadow.
        if (dataFile == "substance.json") {
            row.findViewById<View>(R.id.menu_button).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.menu_item_delete))
        } else {
            // In Blueberry the view behind the row is clicked directly, without a swipe first.
            row.findViewById<View>(R.id.delete_layout).performClick()
        }
        AppHarness.settle(300)
    }

    @Test
    fun myPurchasesAndMyWishListFromTheProfile() {
        menu = AppHarness.launch(dataFile)
        waitFor(menu, BaseNewsFeedFragment::class.java)
        // Earlier, on another device: a wish and a purchase of two gift cards
        val token = Server.token()
        Server.post("Wish", token, """{"product_id": 2}""")
        // Two units of product 4, at $25.00 each, make the $50.00 that the purchase row and its
        // details show.
        Server.post("v2/Purchase/Create", token, """{"products": [{"product_id": 4, "quantity": 2}], "payment_type": 1,
            "delivery": {"delivery_type": "2", "delivery_info": {"first_name": "Dana", "last_name": "Demo", "phone": "+1 555 0101"}}}""")
        ShopUi.signIn(menu)
        ShopUi.drawer(menu, "My account")
        waitFor(menu, BaseMyProfileFragment::class.java)

        openTab("Purchases")
        // The purchases load from the server, so the test waits for the total's text; the row is
        // then found by its "New" label.
        AppHarness.waitUntil("the purchase") { AppHarness.texts(root).any { it.contains("$50.00") } }
        row(root, "New").performClick()
        waitFor(menu, BaseMyPurchaseInfoFragment::class.java)
        AppHarness.waitUntil("the purchase's products") { AppHarness.texts(root).contains("Gift card") }
        assertTrue(AppHarness.texts(root).any { it.contains("$50.00") })
        menu.onBackPressed()
        waitFor(menu, BaseMyProfileFragment::class.java)
        // The purchase's delete asks for no confirmation; the server list emptying and the row
        // leaving the screen are awaited separately, because the list refreshes only after the
        // server call.
        delete(row(root, "New"))
        AppHarness.waitUntil("the purchase deleted") { Server.purchases(token).isEmpty() }
        AppHarness.waitUntil("the row gone") { AppHarness.texts(root).none { it.contains("$50.00") } }

        openTab("Wish list")
        AppHarness.waitUntil("the wish") { AppHarness.texts(root).contains("Hoodie") }
        // The wish list is a child fragment of the profile screen; single() fails if none or more
        // than one is attached.
        val wishPage = ShopUi.screen(menu).childFragmentManager.fragments.filterIsInstance<MyWishListFragment>().single().requireView()
        val below = onScreen(row(root, "Hoodie"))[1] - onScreen(wishPage)[1]
        // Up to 16dp may lie between the page's top and the row's top; at density 2.0 that is 32
        // px.
        assertTrue("the wish at the top of its page, not $below px below", below <= 16 * wishPage.resources.displayMetrics.density)
        // The click goes to product_container, not to the row itself, to open the details.
        row(root, "Hoodie").findViewById<View>(R.id.product_container).performClick()
        waitFor(menu, BaseProductDetailsFragment::class.java)
        AppHarness.waitUntil("the product") { AppHarness.texts(root).contains("Warm hoodie.") }
        menu.onBackPressed()
        waitFor(menu, BaseMyProfileFragment::class.java)
        delete(row(root, "Hoodie"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHarness.waitUntil("the wish removed") { toast() == "Product removed from your wish list" }
        // After the toast, the server's wish list must be empty and no text on screen may equal
        // Hoodie.
        assertEquals(0, Server.get("Wish", token).asJsonArray.size())
        assertTrue(AppHarness.texts(root).none { it == "Hoodie" })
    }
}

package com.ralvevex.app13550.shop

import android.view.View
import com.ralvevex.app13550.AppHarness
import com.ralvevex.app13550.R
import com.ralvevex.app13550.shop.ShopUi.click
import com.ralvevex.app13550.shop.ShopUi.screen
import com.ralvevex.app13550.shop.ShopUi.tapRow
import com.ralvevex.app13550.shop.ShopUi.type
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

@RunWith(ParameterizedRobolectricTestRunner::class)
class ShopExploreTest(private val data: String) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun data() = System.getProperty("explore.data", "default.json,substance.json,violet.json").split(",").map { arrayOf(it) }
    }

    private fun show(menu: androidx.appcompat.app.AppCompatActivity, what: String) {
        println("=== $data $what: ${AppHarness.shownFragment(menu)?.javaClass?.simpleName}")
        println(AppHarness.screenTexts(menu))
    }

    @Test
    fun explore() {
        val menu = AppHarness.launch(data)
        AppHarness.waitUntil("home") { AppHarness.shownFragment(menu) != null }
        ShopUi.drawer(menu, "Shop")
        show(menu, "shop")
        tapRow(menu, "Clothing"); show(menu, "clothing")
        tapRow(menu, "T-shirts"); show(menu, "tshirts")
        tapRow(menu, "Studio T-shirt", R.id.productRoot); AppHarness.settle(1000); show(menu, "details")
        if (System.getProperty("explore.dump") != null) println(AppHarness.dump(screen(menu).requireView()))
        click(screen(menu).requireView(), R.id.add_to_car_button)
        AppHarness.settle(500)
        val dlg = screen(menu).childFragmentManager.fragments.first()
        dlg.requireView().findViewById<View>(R.id.go_to_cart_btn).performClick()
        AppHarness.settle(1500); show(menu, "cart")
        click(screen(menu).requireView(), R.id.checkout)
        AppHarness.settle(1500); show(menu, "finalize")
        val fin = screen(menu).requireView()
        type(fin, R.id.phone_et, "+15550199")
        type(fin, R.id.first_name_et, "Gina")
        type(fin, R.id.last_name_et, "Guest")
        type(fin, R.id.email_et, "gina@example.com")
        fin.findViewById<android.widget.CheckBox>(R.id.agree_with_terms_cb).isChecked = true
        fin.findViewById<View>(R.id.action_bar_confirm_purchase).performClick()
        AppHarness.settle(4000); show(menu, "after")
        println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun explore2() {
        val menu = AppHarness.launch(data)
        AppHarness.waitUntil("home") { AppHarness.shownFragment(menu) != null }
        ShopUi.signIn(menu)
        show(menu, "signed in")
        if (System.getProperty("explore.dump") != null) println(AppHarness.dump(menu.window.decorView))
        ShopUi.drawer(menu, "Shop")
        show(menu, "shop2")
        tapRow(menu, "Food"); show(menu, "food")
        tapRow(menu, "Build-your-own pizza", R.id.productRoot); AppHarness.settle(1000); show(menu, "details")
        click(screen(menu).requireView(), R.id.add_to_car_button)
        AppHarness.settle(800); show(menu, "ingredients")
        val ing = screen(menu).requireView()
        ShopUi.row(ing, "Extra cheese").findViewById<View>(R.id.increase_button).performClick(); AppHarness.settle(200)
        ShopUi.row(ing, "Extra cheese").findViewById<View>(R.id.increase_button).performClick(); AppHarness.settle(200)
        ShopUi.row(ing, "Mushrooms").findViewById<View>(R.id.increase_button).performClick(); AppHarness.settle(200)
        show(menu, "picked")
        click(ing, R.id.add_to_cart_btn)
        AppHarness.settle(500)
        screen(menu).childFragmentManager.fragments.first().requireView().findViewById<View>(R.id.go_to_cart_btn).performClick()
        AppHarness.settle(1500); show(menu, "cart")
        ShopUi.row(screen(menu).requireView(), "Build-your-own pizza").findViewById<View>(R.id.increase_button).performClick()
        AppHarness.settle(300); show(menu, "cart+1")
        click(screen(menu).requireView(), R.id.checkout)
        AppHarness.settle(1500); show(menu, "finalize")
        val dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        println("dialog: $dlg showing=${dlg?.isShowing}")
        if (dlg != null) println(AppHarness.dump(dlg.window!!.decorView))
        if (System.getProperty("explore.dump") != null) println(AppHarness.dump(screen(menu).requireView()))
    }
}

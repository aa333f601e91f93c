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
        menu.onBackPressed(); AppHarness.settle(500)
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
        val q = dlg!!.window!!.decorView
        type(q, R.id.simple_answer_et, "Ring twice")
        click(q, R.id.next_question_btn)
        ShopUi.row(q, "Online").performClick(); AppHarness.settle(200)
        println(AppHarness.texts(q))
        click(q, R.id.done_btn)
        AppHarness.settle(1500)
        println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dialog showing=" + dlg.isShowing)
        val fin = screen(menu).requireView()
        click(fin, R.id.deliver_to_home_btn)
        AppHarness.settle(800)
        val sheet = screen(menu).childFragmentManager.fragments.map { it.javaClass.simpleName + " " + it.isAdded }
        println("children: $sheet")
        val prov = screen(menu).childFragmentManager.findFragmentByTag("DeliveryProviderDialogFragment")!!
        println(AppHarness.texts(prov.requireView()))
        ShopUi.row(prov.requireView(), "Courier").performClick(); AppHarness.settle(800)
        show(menu, "delivery")
        click(fin, R.id.enter_coupon)
        type(fin, R.id.promocode, "SPRING10")
        click(fin, R.id.confirm_button)
        AppHarness.settle(1500); show(menu, "coupon")
        click(fin, R.id.pay_card_btn)
        AppHarness.settle(800); show(menu, "card")
        fin.findViewById<android.widget.CheckBox>(R.id.agree_with_terms_cb).isChecked = true
        click(fin, R.id.action_bar_confirm_purchase)
        AppHarness.settle(3000); show(menu, "confirmed")
        val dlg2 = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        println("dialog2: ${dlg2 === dlg} showing=${dlg2?.isShowing}")
        val q2 = dlg2!!.window!!.decorView
        ShopUi.find(q2, com.ralvevex.app13550.view.RoundProgressView::class.java).last().performClick(); AppHarness.settle(200)
        click(q2, R.id.done_btn)
        AppHarness.settle(2500); show(menu, "payment")
        val web = screen(menu).requireView().findViewById<android.webkit.WebView>(R.id.webView)
        val url = org.robolectric.Shadows.shadowOf(web).lastLoadedUrl
        val page = ShopUi.Server.page(url)
        println("url $url page $page")
        val pay = Regex("href=\"([^\"]*pay)\"").find(page)!!.groupValues[1]
        val redirect = okhttp3.OkHttpClient.Builder().followRedirects(false).build().newCall(okhttp3.Request.Builder().url(pay).build()).execute().use { it.header("Location") }
        println("redirect $redirect")
        org.robolectric.Shadows.shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect!!)
        AppHarness.settle(1000); show(menu, "approved")
        click(screen(menu).requireView(), R.id.thanksBtn)
        AppHarness.settle(1500); show(menu, "done")
        println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        println(ShopUi.Server.purchases(ShopUi.Server.token()))
        if (System.getProperty("explore.dump") != null) println(AppHarness.dump(screen(menu).requireView()))
    }

    @Test
    fun explore3() {
        val menu = AppHarness.launch(data)
        AppHarness.waitUntil("home") { AppHarness.shownFragment(menu) != null }
        ShopUi.signIn(menu)
        menu.onBackPressed(); AppHarness.settle(500)
        ShopUi.drawer(menu, "Shop")
        tapRow(menu, "Clothing")
        tapRow(menu, "Hoodies"); AppHarness.settle(500); show(menu, "hoodies")
        val wishId = if (data == "substance.json") R.id.likeButton else R.id.priceTxt
        tapRow(menu, "Hoodie", wishId); AppHarness.settle(1000)
        println("wishes: " + ShopUi.Server.get("Wish", ShopUi.Server.token()))
        ShopUi.drawer(menu, "My account")
        AppHarness.settle(1500); show(menu, "profile")
        ShopUi.row(screen(menu).requireView(), "Wish list").findViewById<View>(R.id.tab_item).performClick()
        AppHarness.settle(1500); show(menu, "wishes")
        println(AppHarness.dump(screen(menu).requireView()))
        ShopUi.row(screen(menu).requireView(), "Purchases").findViewById<View>(R.id.tab_item).performClick()
        AppHarness.settle(1500); show(menu, "purchases")
        println(AppHarness.dump(screen(menu).requireView()))
    }
}

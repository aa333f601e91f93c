/*
 * Shows a two-button dialog once a product is chosen. One button leads back to the shop categories
 * and the other to the cart. Each click closes the dialog, then posts a GoToShopCategoriesEvent or
 * a GoToCartEvent on the default EventBus, so the screen underneath does the navigation.
 * Subclasses supply the layout through layoutId and style both buttons in initButton, which runs
 * from onViewCreated before the click listeners are attached.
 */
package com.ralvevex.app13550.fragment.shop.shoppingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13550.model.shop.GoToCartEvent
import com.ralvevex.app13550.util.extension.android.view
import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {

    protected lateinit var menuController: MenuController

    protected val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)
    protected val goToCartBtn by view<Button>(R.id.go_to_cart_btn)

    protected abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be a MenuActivity, or this cast throws; subclasses read
        // menuController inside initButton.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {
        initButton()
        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    protected abstract fun initButton()

    private fun onContinueShoppingClicked() {
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }

    companion object {
        /**
         * Built from the base class name, so every subclass is shown under this same tag.
         */
        val TAG = BaseShoppingDialogFragment::class.java.name
    }
}

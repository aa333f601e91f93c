/*
 * Violet-styled cart screen built on BaseCartFragment. It supplies its own layout, a toolbar and
 * status bar styled together after the base view setup, and a toolbar title. It also provides its
 * own empty-cart state and the bottom spacing resource for the cart's recycler items.
 */
package com.ralvevex.app13550.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible

class VioletCartFragment() : BaseCartFragment() {

    override fun getLayoutId(): Int
        = R.layout.fragment_cart_violet

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // The status bar view is passed with the toolbar so one helper styles both.
        root.findViewById<Toolbar>(R.id.toolbar).apply {
            val statusBar = root.findViewById<View>(R.id.statusBar)
            initVioletToolbarAndStatusBar(menuController, this, statusBar)
        }
    }

    override fun setTitle(title: String) {
        view!!.findViewById<Toolbar>(R.id.toolbar).let {
            it.title = title
        }
    }

    /**
     * The empty state hides checkout and the total price button and reveals the empty container,
     * all inside the current view.
     */
    override fun showEmptyView() {
        checkout.gone()
        view!!.findViewById<LinearLayout>(R.id.emptyContainer).visible()
        view!!.findViewById<TextView>(R.id.btnTotalPrice).gone()
    }

    /**
     * Returns a dimension resource id, not a pixel size.
     */
    override fun getBottomPaddingRes(): Int = R.dimen.cart_recycler_item_bottom_space_violet
}

/*
 * Blueberry-styled cart screen: it supplies its own layout and shows the title and the empty state
 * through its toolbar and empty container.
 */
package com.ralvevex.app13550.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

class BlueberryCartFragment : BaseCartFragment() {

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after the base setup, so the inflated view exists. The toolbar is looked up by id
        // here and again in setTitle.
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view!!.findViewById(R.id.statusBar))
    }

    override fun setTitle(title: String) {
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun showEmptyView() {
        // Checkout is hidden along with showing the empty container; nothing here shows either
        // back.
        checkout.gone()

        view!!.findViewById<ConstraintLayout>(R.id.emptyContainer).visible()
    }

    override fun getLayoutId() = R.layout.fragment_cart_blueberry
}

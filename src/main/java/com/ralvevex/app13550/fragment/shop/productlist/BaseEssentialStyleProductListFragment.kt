/*
 * Shared base for product-list screens that show products in a two-column grid and style the
 * toolbar and status bar the essential way. Subclasses supply only their layout, and the grid
 * manager becomes the parent's child layout manager.
 */
package com.ralvevex.app13550.fragment.shop.productlist

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.status_bar)

    private val layoutManager by lazy { GridLayoutManager(context, 2) }

    // Resolved once at construction time, which also creates the layout manager
    override val childLayoutManager: GridLayoutManager = layoutManager

    /**
     * Uses the last visible position, so an item only partly shown at the bottom still counts.
     */
    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastVisibleItemPosition()
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun getMenuLayoutId() = R.menu.menu_blueberry_product_list
}

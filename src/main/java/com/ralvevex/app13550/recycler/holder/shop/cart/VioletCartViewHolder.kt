/*
 * Renders one cart entry in the violet style. It shows the options of the product's picked
 * dimension in a nested vertical list, wires the delete icon, and shows a plural count of picked
 * components. The base class supplies the product, root view and removal action that onViewBind
 * reads on each bind.
 */
package com.ralvevex.app13550.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13550.util.extension.android.visibleIf

class VioletCartViewHolder(root: View, menuController: MenuController, onUpdateListener: () -> Unit) :
        BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv: ImageView = root.findViewById(R.id.delete_option_iv)
    private val optionsRv: RecyclerView = root.findViewById(R.id.options_recycler_view)
    private val itemsCountTv = root.findViewById<TextView>(R.id.ingredients_count)
    /**
     * One adapter per holder, built with the violet text and color option layouts, is reused
     * across every rebind instead of being recreated.
     */
    private val recyclerAdapter: CartOptionRecyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_violet, R.layout.item_color_option_violet)

    /**
     * The layout manager and adapter are attached once here, so onViewBind only has to push new
     * data into the same adapter.
     */
    init {
        val layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.layoutManager = layoutManager
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        // The listener is replaced on every bind, so only one click handler is ever attached.
        deleteOptionIv.setOnClickListener {
            onRemoveFromCartClicked()
        }

        // addAll replaces the options, so a rebound holder shows none when no dimension is picked.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())

        // Text is set only when the count is shown, so a hidden view may keep stale text until it
        // is shown again. For example, 3 components gives getQuantityString(QUANTITY_ITEM, 3, 3):
        // the first 3 picks the plural form and the second fills the format argument.
        val isComponentsVisible = product.pickedComponents.isNotEmpty()
        itemsCountTv.visibleIf(isComponentsVisible)
        if (isComponentsVisible) {
            val count = product.pickedComponents.size
            itemsCountTv.text = root.context.resources.getQuantityString(R.plurals.QUANTITY_ITEM, count, count)
        }
    }
}

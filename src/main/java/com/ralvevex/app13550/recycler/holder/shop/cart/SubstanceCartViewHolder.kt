/*
 * Cart row for a product with a picked dimension. It lists that dimension's options in a nested
 * list and removes the product through a popup menu on the delete icon. The popup menu and the
 * options adapter are built once per holder. onViewBind sets the click listener, feeds the adapter
 * and sets the divider on each bind.
 */
package com.ralvevex.app13550.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf

class SubstanceCartViewHolder(root: View, menuController: MenuController, onUpdateListener: () -> Unit)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionBtn by view<ImageView>(R.id.delete_option_iv)
    private val optionsRv by view<RecyclerView>(R.id.options_recycler_view)
    private val divider by view<View>(R.id.divider)
    /**
     * Reads deleteOptionBtn during construction to anchor the popup, so the root layout must
     * contain that view.
     */
    private val popupMenu = PopupMenu(root.context, deleteOptionBtn)
    /**
     * Takes the layouts for text options and for color options.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_substance, R.layout.item_color_option_substance)
    private val onMenuItemClickListener = PopupMenu.OnMenuItemClickListener {
        when (it.itemId) {
            R.id.delete_product_item -> onRemoveFromCartClicked()
        }
        // Returns true for every item id, not only the delete item.
        return@OnMenuItemClickListener true
    }

    init {
        popupMenu.menuInflater.inflate(R.menu.menu_delete_product, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener)
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        deleteOptionBtn.setOnClickListener { popupMenu.show() }
        // Passes an empty list when the product has no picked dimension.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())
        // Shown only when the product also has picked components, the list the base class
        // displays.
        divider.visibleIf(product.pickedComponents.isNotEmpty())
    }
}

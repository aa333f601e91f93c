/*
 * Cart row whose remove button calls the base removal handler and whose swipe layout is reset on
 * every bind.
 */
package com.ralvevex.app13550.recycler.holder.shop.cart

import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder(root: View, menuController: MenuController, onUpdateListener: () -> Unit) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        root.findViewById<View>(R.id.removeFromCartButton)
                .setOnClickListener {
                    onRemoveFromCartClicked()
                }
    }

    /**
     * Runs on each bind, so a recycled row's swipe layout is reset before the next product is
     * shown in it.
     */
    override fun onViewBind() {
        itemView.findViewById<SwipeLayout>(R.id.cartProductSwipeLayout)
                .reset()
    }
}

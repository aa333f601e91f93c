/*
 * Wish row whose delete action lives in a three-dots popup menu. Tapping the button calls
 * showPopup with the wish menu resource, an item click listener and a per-item visibility list.
 * Choosing the delete item posts a WishDeleteEvent with the bound wish on the default EventBus.
 */
package com.ralvevex.app13550.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13550.model.history.WishModel
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.showPopup

import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView: ImageView = root.findViewById(R.id.menu_button)

    init {
        threeDotsMenuView.setOnClickListener { view ->
            showPopup(R.menu.menu_item_my_wish_substance, view, PopupMenu.OnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_item_delete -> {
                        EventBus.getDefault().post(WishDeleteEvent(wishModel))
                    }
                }
                // The listener returns false for every item, including delete, so the click is
                // reported as not consumed.
                false
            }, menuItemsVisibility())
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Runs on each bind, after the base content is set.
        threeDotsMenuView.visible()
    }

    /**
     * Each Triple pairs a menu item id with a Boolean and an optional callback. Here only the
     * delete item is listed, with true and no callback.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, (() -> Unit)?>> {
        return listOf(Triple(R.id.menu_item_delete, true, null))
    }
}

/*
 * Wish row with swipe-to-reveal delete. Tapping the revealed view posts a WishDeleteEvent carrying
 * the bound wish on the default EventBus. Each bind resets the swipe layout after the base content
 * is filled.
 */
package com.ralvevex.app13550.recycler.holder.history.wish

import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13550.model.history.WishModel

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {

    private val deleteView: View = root.findViewById(R.id.delete_layout)
    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)

    init {
        deleteView.setOnClickListener {
            // wishModel is read when the tap happens, so the event carries the most recently bound
            // entry.
            EventBus.getDefault().post(WishDeleteEvent(wishModel))
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Because this sits in initContent, it runs on every bind through the base bind.
        ramblerSwipeLayout.reset()
    }
}

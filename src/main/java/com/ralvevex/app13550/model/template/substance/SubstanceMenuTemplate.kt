/*
 * Gives the navigation drawer its Substance look: one drawable id per drawer entry and a factory
 * for the row view holder. Each icon is a constant resource id, fixed once the template is built.
 */
package com.ralvevex.app13550.model.template.substance

import android.view.ViewGroup

import androidx.annotation.DrawableRes

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13550.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {

    override val drawerBackToAdminIcon = R.drawable.ic_substance_drawer_back_to_admin

    @DrawableRes override val drawerFeedIcon = R.drawable.ic_substance_drawer_feed

    @DrawableRes override val drawerShopIcon = R.drawable.ic_substance_drawer_shop

    @DrawableRes override val drawerGalleryIcon = R.drawable.ic_substance_drawer_gallery

    @DrawableRes override val drawerChatIcon = R.drawable.ic_substance_drawer_chat

    @DrawableRes override val drawerAboutIcon = R.drawable.ic_substance_drawer_about

    @DrawableRes override val drawerBookingIcon = R.drawable.ic_substance_drawer_booking

    @DrawableRes override val drawerAddonIcon = R.drawable.ic_substance_drawer_addons

    @DrawableRes override val drawerEventIcon: Int = R.drawable.ic_drawer_events_substance

    /**
     * Each row is inflated from the Substance drawer layout, and the holder receives only the
     * brand color read from menuController, not the controller itself as the booking holders do.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer),
                menuController.brandColor)
    }
}

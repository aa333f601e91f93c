/*
 * Gives the drawer its violet look. drawerViewHolder inflates the violet drawer row inside the
 * parent and builds a SubstanceDrawerViewHolder, passing it the menu controller's brand colour.
 * The properties give one violet drawable id for each drawer entry, and all of them are fixed vals
 * set when the object is created.
 */
package com.ralvevex.app13550.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13550.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {
    /**
     * Only the brand colour reaches this holder, not the controller itself, whereas the booking
     * holders receive the whole controller.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.brandColor)
    }

    /**
     * Every icon is declared Int? to match the base type, but here each one is set and none is
     * null.
     */
    override val drawerBackToAdminIcon: Int? = R.drawable.ic_drawer_back_to_admin_violet
    override val drawerFeedIcon: Int? = R.drawable.ic_drawer_feed_violet
    override val drawerShopIcon: Int? = R.drawable.ic_drawer_shop_violet
    override val drawerGalleryIcon: Int? = R.drawable.ic_drawer_gallery_violet
    override val drawerChatIcon: Int? = R.drawable.ic_drawer_chat_violet
    override val drawerMyProfileIcon: Int? = R.drawable.ic_drawer_profile_violet
    override val drawerAboutIcon: Int? = R.drawable.ic_drawer_about_violet
    override val drawerMySettingsIcon: Int? = R.drawable.ic_drawer_settings_violet
    override val drawerBookingIcon: Int? = R.drawable.ic_drawer_booking_violet
    override val drawerAddonIcon: Int? = R.drawable.ic_drawer_pages_violet
    override val drawerEventIcon: Int? = R.drawable.ic_drawer_event_violet
}

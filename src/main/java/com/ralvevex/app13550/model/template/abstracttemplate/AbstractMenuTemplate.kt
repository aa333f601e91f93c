/*
 * Holds the drawer's per-section icon values as nullable Ints, which a subclass overrides to
 * supply a value and otherwise leaves null. It also requires each subclass to build the drawer
 * view holder. Two plain functions give every subclass the same fixed results.
 */
package com.ralvevex.app13550.model.template.abstracttemplate

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate {

    /**
     * Not open, so no subclass can set it: it is always null.
     */
    val drawerTourIcon: Int? = null

    /**
     * Open with a null default, so a subclass that does not override it leaves null for callers to
     * check. The same holds for each open icon below.
     */
    open val drawerFeedIcon: Int? = null

    open val drawerShopIcon: Int? = null

    open val drawerGalleryIcon: Int? = null

    open val drawerChatIcon: Int? = null

    open val drawerMyProfileIcon: Int? = null

    open val drawerAboutIcon: Int? = null

    open val drawerMySettingsIcon: Int? = null

    open val drawerBookingIcon: Int? = null

    open val drawerAddonIcon: Int? = null

    open val drawerEventIcon: Int? = null

    open val drawerBackToAdminIcon: Int? = null

    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder

    /**
     * Not open, so no subclass can change it: it returns 0 for every subclass.
     */
    fun drawerIconId(): Int {
        return 0
    }

    /**
     * Also final. It returns an empty list for every subclass, and the Context argument is unused.
     */
    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> {
        return emptyList()
    }

}

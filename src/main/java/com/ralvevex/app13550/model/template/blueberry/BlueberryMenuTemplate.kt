/*
 * Builds the Blueberry navigation drawer row holder by inflating its layout into parent.
 */
package com.ralvevex.app13550.model.template.blueberry

import android.view.ViewGroup
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13550.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {

    /**
     * Only the controller's brandColor reaches the holder, not the MenuController itself, unlike
     * the booking view holders.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryDrawerViewHolder =
            BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer), menuController.brandColor)

}

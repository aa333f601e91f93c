/*
 * Drawer row with an icon, a white background and brand-colored text, which are the Blueberry
 * row's colors swapped.
 */
package com.ralvevex.app13550.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.DrawerItem

class SubstanceDrawerViewHolder(
        itemView: View,
        brandColor: Int
) : BaseDrawerViewHolder(itemView, brandColor) {

    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    override fun getBackgroundColor(): Int = Color.WHITE

    override fun getTextColor(): Int = brandColor

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // The icon is set after the base bind, and a null iconId throws here, so every item bound
        // to this holder needs an icon.
        iconView.setImageResource(drawerItem.iconId!!)
    }
}

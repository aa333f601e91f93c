/*
 * Drawer row with the brand color as background and white text, which the base class also uses for
 * the badge fill and digits.
 */
package com.ralvevex.app13550.recycler.holder.drawer

import android.graphics.Color
import android.view.View

class BlueberryDrawerViewHolder(
        itemView: View,
        brandColor: Int
) : BaseDrawerViewHolder(itemView, brandColor) {

    override fun getBackgroundColor(): Int = brandColor

    override fun getTextColor(): Int = Color.WHITE
}

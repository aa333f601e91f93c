/*
 * Binds one ButtonsItem to a link row: it tints the row's first relative compound drawable and its
 * text with the colour from the menu config, shows the item's name and opens the item's url when
 * tapped. The colour is read again on each bind, so a changed menu config shows up on the next
 * bind.
 */
package com.ralvevex.app13550.recycler.holder.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.addon.ButtonsItem
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.openUrl

class ItemTextLinkViewHolder(itemView: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    private val textLink = itemView.findViewById<TextView>(R.id.section_link_tv)

    /**
     * Returns the same TextView the holder found once at construction, so callers get the view
     * that now carries this item's text, tint and click listener.
     */
    fun bind(buttonsItem: ButtonsItem): TextView {
        with(itemView) {
            val parsedColor = menuController.menuConfigStorage.menuConfig.parsedColor()
            textLink.compoundDrawablesRelative[0]
                    .colorizeDrawable(parsedColor)
            textLink.setTextColor(parsedColor)
            textLink.text = buttonsItem.name
            textLink.setOnClickListener {
                it.context.openUrl(buttonsItem.url)
            }
        }
        return textLink
    }
}

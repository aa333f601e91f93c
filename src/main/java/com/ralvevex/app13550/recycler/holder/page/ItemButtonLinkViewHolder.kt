/*
 * Binds one section button that opens a link. Bind styles the button through the main template,
 * sets its label, and replaces any earlier click listener with one that opens the item's url in
 * the button's context.
 */
package com.ralvevex.app13550.recycler.holder.page

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.addon.ButtonsItem
import com.ralvevex.app13550.util.openUrl

class ItemButtonLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val button: Button = itemView.findViewById(R.id.section_link_btn)

    /**
     * Returns the same Button it configured, so the caller can work with the bound view directly.
     */
    fun bind(buttonsItem: ButtonsItem): Button {
        val mainTemplate = menuController.mainTemplate
        mainTemplate.initButton(button, menuController)
        button.text = buttonsItem.name
        button.setOnClickListener {
            openUrl(button.context, buttonsItem.url)
        }
        return button
    }
}

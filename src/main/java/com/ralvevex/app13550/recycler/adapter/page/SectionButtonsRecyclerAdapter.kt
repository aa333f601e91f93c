/*
 * Lists ButtonsItem entries as either button-style rows or text-link rows. Every row gets the same
 * view type, chosen by the displayButtonsAsLink flag. onCreateViewHolder uses that type to pick
 * the holder class and layout, with the text-link layout taken from menuController.mainTemplate,
 * and onBindViewHolder casts to the matching holder. addAll replaces the list and triggers a full
 * rebind.
 */
package com.ralvevex.app13550.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.addon.ButtonsItem
import com.ralvevex.app13550.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app13550.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class SectionButtonsRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val BUTTON_LINK_VIEW_TYPE = 0
        private const val TEXT_LINK_VIEW_TYPE = 1
    }

    private val buttonsList = mutableListOf<ButtonsItem>()

    /**
     * Setting this does not notify the adapter, so the change only applies to rows created or
     * bound afterwards, for example after the next addAll.
     */
    internal var displayButtonsAsLink = false

    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            BUTTON_LINK_VIEW_TYPE -> ItemButtonLinkViewHolder(parent.inflate(R.layout.item_section_button_link), menuController)
            TEXT_LINK_VIEW_TYPE -> ItemTextLinkViewHolder(parent.inflate(menuController.mainTemplate.getItemTextLinkLayoutId()), menuController)
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount() = buttonsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the view type again so that each cast matches the holder class that
        // onCreateViewHolder built for that type.
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])
            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    override fun getItemViewType(position: Int) = if (displayButtonsAsLink) TEXT_LINK_VIEW_TYPE else BUTTON_LINK_VIEW_TYPE

}

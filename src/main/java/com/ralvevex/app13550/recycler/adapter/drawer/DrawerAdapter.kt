/*
 * Shows a fixed list of drawer entries. The menu template decides which holder renders them. A
 * single entry's counter can be changed in place and only that row is redrawn.
 */
package com.ralvevex.app13550.recycler.adapter.drawer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.DrawerItem
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(private val drawerItems: List<DrawerItem>,
                    private val menuController: MenuController) : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder {
        // The template picks the holder class, and viewType is ignored, so every row uses the same
        // kind of holder.
        return menuController.menuTemplate.drawerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) {
        holder.bind(drawerItems[position])
    }

    override fun getItemCount(): Int {
        return drawerItems.size
    }
    
    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // first throws NoSuchElementException if no entry has this type; if several match, only
        // the first is updated.
        val item = drawerItems.first { it.type == itemType }
        val itemIndex = drawerItems.indexOf(item)
        // The entry is changed in place, and notifyItemChanged rebinds just that position instead
        // of the whole list.
        item.counter = counter
        notifyItemChanged(itemIndex)
    }
}

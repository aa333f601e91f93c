package com.ralvevex.app13550.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.account.AppProfile
import com.ralvevex.app13550.model.account.CategoryInformationModel
import com.ralvevex.app13550.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

/**
 * The tab strip of the My profile screen. Tabs are added one category at a time, in the order of
 * the pager's pages, so tab position i matches page i. Each tab shows the item counter the profile
 * reports for its category. A click highlights the tab and reports its position.
 */
class ProfileTabAdapter(
        private val menuController: MenuController,
        private val appProfile: AppProfile,
        private val onTabClickListener: (Int) -> Unit
) : RecyclerView.Adapter<ProfileTabViewHolder>() {

    private val categories = ArrayList<CategoryInformationModel>()
    /**
     * -1 highlights no tab.
     */
    private var lastChosenPosition = -1

    /**
     * A category the profile does not report starts with a zero counter.
     */
    fun addCategory(categoryType: Int) {
        val category = appProfile.categories.firstOrNull { it.categoryType == categoryType }
                ?: CategoryInformationModel(categoryType, 0)
        categories.add(category)
        notifyItemInserted(categories.size - 1)
    }

    /**
     * Lowers the counter of the category's tab by one (not below zero), after one of its items was
     * deleted.
     */
    fun decreaseCounter(categoryType: Int) {
        val index = categories.indexOfFirst { it.categoryType == categoryType }
        if (index == -1) return
        val category = categories[index]
        categories[index] = category.copy(counter = maxOf(category.counter - 1, 0))
        notifyItemChanged(index)
    }

    fun setLastChosenPosition(position: Int) {
        lastChosenPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTabViewHolder {
        val view = parent.inflate(menuController.mainTemplate.getTabLayoutId())
        return ProfileTabViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        holder.bind(categories[position], position == lastChosenPosition) {
            // The position is read at click time, so it stays right after inserts.
            val clickedPosition = holder.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) {
                val previous = lastChosenPosition
                lastChosenPosition = clickedPosition
                if (previous != -1) notifyItemChanged(previous)
                notifyItemChanged(clickedPosition)
                onTabClickListener(clickedPosition)
            }
        }
    }

    override fun getItemCount(): Int = categories.size
}

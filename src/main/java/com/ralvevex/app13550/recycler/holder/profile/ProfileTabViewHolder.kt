/*
 * Binds one profile category tab: the icon and card gradient come from the menu controller, the
 * title is picked by category type from a string array, and the counter and selected or default
 * state are set from the item and flag.
 */
package com.ralvevex.app13550.recycler.holder.profile

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.account.CategoryInformationModel
import com.ralvevex.app13550.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(root: View, private val menuController: MenuController) :
    RecyclerView.ViewHolder(root) {
    private val baseProfileTabView: BaseProfileTabView = root.findViewById<BaseProfileTabView>(
        R.id.tab_item
    )
    /**
     * Must be set by bind before the first click; the listener registered in init reads this field
     * when tapped, so each rebind swaps the action without registering a new listener.
     */
    private lateinit var onCategoryClickedListener: () -> Unit
    private val defaultTitles: Array<String> = root.resources.getStringArray(R.array.profile_category_titles)

    init {
        baseProfileTabView.setOnClickListener { onCategoryClickedListener() }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: () -> Unit) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener
        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))
        // categoryType is used as an array index, so it must lie within profile_category_titles or
        // this throws.
        val title = defaultTitles.get(categoryType)
        baseProfileTabView.setTitle(title)
        baseProfileTabView.setCounter(item.counter.toString())

        baseProfileTabView.setCardGradientBackground(menuController.brandGradient)
        if (isNewCategoryChosen) {
            baseProfileTabView.setSelected()
        } else {
            baseProfileTabView.setDefault()
        }
    }
}

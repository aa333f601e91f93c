/*
 * Shows TabSectionsItem sections. A single-page holder is used when there is at most one section,
 * and multi-section holders are used otherwise. updateItems either replaces the sections or, for
 * pagination, appends to them before a full rebind. Every holder is bound with its section and the
 * isShowSharing flag given at construction, and holders and layouts come from
 * menuController.mainTemplate.
 */
package com.ralvevex.app13550.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.addon.TabSectionsItem
import com.ralvevex.app13550.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13550.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class SectionRecyclerAdapter(private val menuController: MenuController,
                             private val isShowSharing: Boolean) : RecyclerView.Adapter<BaseSectionViewHolder>() {

    companion object {
        private const val MULTI_SECTION_VIEW_TYPE = 1
        private const val SINGLE_SECTION_VIEW_TYPE = 0
    }

    private val sectionList = mutableListOf<TabSectionsItem>()

    /**
     * With pagination false the list is replaced; with true it grows, so 1 section followed by 2
     * paged ones gives 3.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        if (!pagination) {
            sectionList.clear()
        }
        sectionList.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder {
        return when (viewType) {
            SINGLE_SECTION_VIEW_TYPE -> menuController.mainTemplate.getItemSinglePageViewHolder(menuController, parent)
            MULTI_SECTION_VIEW_TYPE -> ItemMultiSectionViewHolder(parent.inflate(menuController.mainTemplate.getItemMultiSelectionLayoutId()), menuController)
            else -> throw IllegalArgumentException("No item view type found")
        }
    }

    override fun getItemCount() = sectionList.size

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        holder.bind(sectionList[position], isShowSharing)
    }

    /**
     * Depends on the total count, not on the position. Zero or one section gives the single type,
     * while two or more make every row multi, so going from 1 to 2 sections switches the first
     * row's holder on the next rebind.
     */
    override fun getItemViewType(position: Int) = if (itemCount <= 1) SINGLE_SECTION_VIEW_TYPE else MULTI_SECTION_VIEW_TYPE

}

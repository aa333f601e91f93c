/*
 * Base row for a page section. It shows a title, a description, a nested list of section buttons
 * and a share toggle whose state is posted on the default EventBus. The constructor wires the
 * nested list and the toggle once. Bind fills the text, calls the subclass hook initSectionPhotos,
 * and then loads the buttons.
 */
package com.ralvevex.app13550.recycler.holder.page

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.addon.TabSectionsItem
import com.ralvevex.app13550.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13550.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app13550.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13550.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View,
                                     protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val sectionNameTv: TextView = itemView.findViewById(R.id.section_name_tv)
    protected val sectionDescriptionTv: TextView = itemView.findViewById(R.id.section_description_tv)
    protected val buttonsRv: RecyclerView = itemView.findViewById(R.id.buttons_recycler_view)
    protected val shareBtn: CheckedTextView = itemView.findViewById(R.id.section_send_by_email_tv)

    /**
     * Set by bind. The share click listener reads its id, so a tap before the first bind would
     * throw UninitializedPropertyAccessException.
     */
    protected lateinit var sectionItem: TabSectionsItem
    protected var sectionButtonsRecyclerAdapter: SectionButtonsRecyclerAdapter

    init {
        sectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)
        buttonsRv.adapter = sectionButtonsRecyclerAdapter
        buttonsRv.layoutManager = LinearLayoutManager(itemView.context)


        // getDimension returns pixels as a Float, and toInt truncates it, so 12.75 px becomes 12
        // for the decoration's spacing.
        val space = buttonsRv.resources.getDimension(R.dimen.bottom_page_recycler_item_button_padding)
        buttonsRv.addItemDecoration(SpaceAfterItemsDecoration(space.toInt()))

        val mainTemplate = menuController.mainTemplate
        mainTemplate.initAddonSendByEmailCheckBox(shareBtn, menuController)
        shareBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The new state is the inverse of the current one. It is posted with the section
                // id before being applied to the view, so subscribers receive the value the toggle
                // is about to show.
                val checked = !shareBtn.isChecked()
                EventBus.getDefault().post(AddSectionToShareListEvent(checked, sectionItem.id))
                shareBtn.setChecked(checked)
            }
        })
    }

    fun bind(item: TabSectionsItem, isShowSharing: Boolean) {
        // isInitialized guards the first bind. Rebinding the same section id keeps the toggle's
        // checked state, while a different id resets it to unchecked. This stops a recycled row
        // from showing another section's share choice.
        val isSameSection = this::sectionItem.isInitialized && sectionItem.id == item.id
        sectionItem = item
        if (!isSameSection) {
            shareBtn.setChecked(false)
        }

        sectionNameTv.text = item.title
        sectionDescriptionTv.text = item.description

        // Visibility follows the caller's flag on every bind, so a recycled row does not keep an
        // earlier visibility.
        shareBtn.visibleIf(isShowSharing)
        initSectionPhotos(sectionItem)
        initSectionButtonsRecycler(sectionItem)
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    private fun initSectionButtonsRecycler(sectionItem: TabSectionsItem) {
        // The link display flag is set before addAll, so the single reused adapter has it when the
        // new buttons are added.
        sectionButtonsRecyclerAdapter.displayButtonsAsLink = sectionItem.displayButtonsAsLink
        sectionButtonsRecyclerAdapter.addAll(sectionItem.buttons)
    }
}

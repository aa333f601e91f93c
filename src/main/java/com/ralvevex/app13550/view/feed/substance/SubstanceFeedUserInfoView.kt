/*
 * Shows a feed post's user info header in the substance style and opens a popup menu from its menu
 * button. On each click the base handler runs first, then a click on the menu button shows the
 * menu with item visibility worked out for the current post.
 */
package com.ralvevex.app13550.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu

import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.showPopup
import com.ralvevex.app13550.view.feed.BaseFeedUserInfoView

class SubstanceFeedUserInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_user_info_substance_layout

    private val menuResource: Int = R.menu.menu_item_feed_substance

    /**
     * Each triple holds a menu item id, whether it is shown and an optional action, here always
     * null. isMyFeed() is read again on every call, so on one's own post edit and delete show and
     * report is hidden, and the reverse on others' posts.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, (() -> Unit)?>> {
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed(), null),
                Triple(R.id.menu_item_edit, isMyFeed(), null),
                Triple(R.id.menu_item_delete, isMyFeed(), null)
        )
    }

    override fun onClick(view: View) {
        super.onClick(view)

        when (view.id) {
            // menuBtn is asserted non-null, so this branch throws if the menu button was never
            // bound.
            R.id.menu_button -> showPopup(menuResource, menuBtn!!, this, menuItemsVisibility())
        }
    }
}

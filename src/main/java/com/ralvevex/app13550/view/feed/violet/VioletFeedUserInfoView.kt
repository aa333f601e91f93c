/*
 * Violet-styled user info header for a feed item that adds an overflow menu. Tapping the menu
 * button inflates the violet popup layout and hands it to showPopupWindow, anchored to that
 * button, along with menu entries built from the current feed and its ownership.
 */
package com.ralvevex.app13550.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13550.util.showPopupWindow
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    /**
     * Rebuilt on every menu open, so it reflects the current feedModel. Each entry pairs a menu
     * item id, a flag and the action to run. The flag is true for report only when isMyFeed() is
     * false, and true for edit and delete only when it is true.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> {
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed()) { menuController.navigationController.goFeedReport(feedModel.id) },
                Triple(R.id.menu_item_edit, isMyFeed()) { EventBus.getDefault().post(FeedEditEvent(feedModel)) },
                Triple(R.id.menu_item_delete, isMyFeed()) { EventBus.getDefault().post(FeedDeleteEvent(feedModel)) }
        )
    }

    override fun onClick(view: View) {
        // The base handler runs first for every click, so the menu branch only adds to it.
        super.onClick(view)
        if (view.id == R.id.menu_button) {
            val anchorView = threeDotsMenuView
            val popupView = View.inflate(context, R.layout.popup_menu_feed_violet, null)
            showPopupWindow(anchorView, popupView, menuItemsVisibility())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_user_info_violet_layout
    }
}

/*
 * Shows a comment in the violet layout on top of BaseCommentView. setData first lets the base view
 * fill the shared fields. It then writes the date as year, short month name and day through a
 * string resource, and wires the three-dots button. Tapping that button opens a popup with edit
 * and delete actions. Each action posts an event carrying the comment model to the default
 * EventBus and closes the popup, so whichever subscriber receives the event does the actual
 * editing or deleting.
 */
package com.ralvevex.app13550.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13550.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.rd.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : 
BaseCommentView(layoutId = R.layout.item_comment_violet, context = context, attrs = attrs, defStyleAttr = defStyleAttr) {

    private val threeDotsMenuView by view<View>(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)

        // The pattern result goes through Html.fromHtml, so any markup in the string resource is
        // rendered rather than shown as text. Because this runs after super.setData, this date
        // text is the last one written to dateView.
        dateView.text = Html.fromHtml(formatDate(model.createdOn))
        // The listener is replaced on every setData call, so a reused view always opens the menu
        // for the model it currently shows.
        threeDotsMenuView.setOnClickListener {
            showPopupMenu(model)
        }
    }

    private fun formatDate(dateTime: Long): String {
        val dateTime = DateTime(dateTime)
        val year = dateTime.year
        // The month is the locale's short text for the month, and year and day stay plain numbers;
        // all three fill the resource pattern's arguments in that order.
        val month = dateTime.monthOfYear().getAsShortText()
        val date = dateTime.dayOfMonth
        return extractDateString(year, month, date)
    }

    private fun extractDateString(year: Int, month: String, date: Int): String {
        return resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN, year, month, date)
    }

    fun setThreeDotsVisible(visible: Boolean) {
        threeDotsMenuView.visibleIf(visible)
    }

    private fun showPopupMenu(model: CommentModel) {
        val content = LayoutInflater.from(threeDotsMenuView.context).inflate(R.layout.comment_popup_menu_violet, null)
        // The popup is created with focusable set to true, and the menu layout is inflated without
        // a parent because the popup hosts it.
        val popupWindow = PopupWindow(content, WRAP_CONTENT, WRAP_CONTENT, true)
        content.findViewById<View>(R.id.editButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
            popupWindow.dismiss()
        }
        content.findViewById<View>(R.id.deleteButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
            popupWindow.dismiss()
        }
        // The negative vertical offset of -56 dp, converted to pixels, moves the popup up from the
        // anchor's bottom edge so it overlaps the three-dots button.
        popupWindow.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }
}

/*
 * Base feed row. At construction it gives the feed view the menu controller and can add a social
 * options view built by the controller's feed template. bind pushes the model into the feed view.
 * If the layout has a swipe layout, bind also resets it and sets up the swipe buttons: the user's
 * own posts get edit on the left and delete on the right, while other posts get only report on the
 * right. The buttons post FeedEditEvent, FeedDeleteEvent or FeedReportEvent on the default
 * EventBus for subscribers to handle.
 */
package com.ralvevex.app13550.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.extension.model.feed.userId
import com.ralvevex.app13550.view.feed.BaseFeedView

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

open class FeedViewHolder(root: View,
                          private val menuController: MenuController,
                          addSocialOptions: Boolean = true) : RecyclerView.ViewHolder(root) {

    /**
     * Protected so subclasses can configure the same feed view, for example by setting the like
     * animation.
     */
    protected val feedView = root.findViewById<BaseFeedView>(R.id.feed_view)
    /**
     * Can be null when the layout has no swipe_layout; bind checks this before touching any swipe
     * button.
     */
    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val leftBtn = root.findViewById<ImageView>(R.id.edit_btn)
    private val rightBtn = root.findViewById<ImageView>(R.id.delete_btn)
    private val leftButtonContainer = root.findViewById<FrameLayout>(R.id.leftButtonContainer)

    init {
        feedView.setMenuController(menuController)
        // When false, this class never assigns socialOptionsView, so subclasses must expect it to
        // be absent.
        if (addSocialOptions) {
            val socialOptions = menuController.feedTemplate.createFeedSocialOptions(feedView.context)
            feedView.addView(socialOptions)
            feedView.socialOptionsView = socialOptions
        }
    }

    open fun bind(model: FeedModel) {
        feedView.bindModel(model)
        swipeLayout?.let {
            // Reset comes before configuring, so a reused row starts without the previous post's
            // swipe state.
            it.reset()
            setSwipeEnable(model)
        }
    }

    /**
     * A null loggedUserId always gives false, even when userId() is also null, so a logged-out
     * user only ever gets the report option.
     */
    private fun isMyFeed(model: FeedModel) =
            menuController.loggedUserId != null && model.userId() == menuController.loggedUserId

    /**
     * bind ignores the returned swipe layout.
     */
    private fun setSwipeEnable(model: FeedModel) : SwipeLayout? {
        if (isMyFeed(model)) {
            leftButtonContainer.visibility = View.VISIBLE
            setupSwipeView(rightBtn, R.drawable.ic_delete, R.drawable.shape_delete,
                    { EventBus.getDefault().post(FeedDeleteEvent(model)) })
            setupSwipeView(leftBtn, R.drawable.ic_edit, R.drawable.shape_edit,
                    { EventBus.getDefault().post(FeedEditEvent(model)) })
        } else {
            // leftBtn is not rebound for other users' posts; it keeps its earlier listener, but
            // its container is GONE.
            leftButtonContainer.visibility = View.GONE
            setupSwipeView(rightBtn, R.drawable.ic_blueberry_report, R.drawable.shape_report_right,
                    { EventBus.getDefault().post(FeedReportEvent(model)) })
        }
        return swipeLayout
    }

    /**
     * Called on every bind, so each click listener is replaced and captures the current model.
     */
    private fun setupSwipeView(imageView: ImageView,
                               iconId: Int,
                               shapeId: Int,
                               clickListener: () -> Unit) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, iconId))
        imageView.setOnClickListener { clickListener.invoke() }
        imageView.background = ContextCompat.getDrawable(imageView.context, shapeId)
    }
}

/*
 * Shows the like, comment and share controls for one feed item, inside a layout chosen by the
 * subclass. setMenuController and bindModel must both run before any tap, because every click
 * listener reads the lateinit menuController or feedModel. A like tap changes the bound model in
 * place, posts an event and redraws the counts and icon. An optional overlay image and its
 * animation, set through the chainable setters, play on like and are cancelled on each rebind.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.preventMultipleClick
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.listener.SimpleAnimationListener
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

abstract class BaseFeedSocialOptionsView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context,  attrs, defStyleAttr) {

    private val likeBnt: LinearLayout
    private val likeIconIv: ImageView
    private val likeTitleIv: TextView
    private val commentsBtn: LinearLayout
    private val commentsTv: TextView
    private val shareBtn: View

    private val bounceAnimation: Animation
    private var likeAnimation: Animation? = null
    private var animatedLikeIv: ImageView? = null

    private lateinit var feedModel: FeedModel
    private lateinit var menuController: MenuController

    init {
        // layoutId is read while this superclass is still initialising, so a subclass must return
        // it from a getter; an overriding val with a backing field would still read 0 here.
        FrameLayout.inflate(context, layoutId, this)

        likeBnt = findViewById(R.id.like_button)
        likeIconIv = findViewById(R.id.like_button_icon)
        likeTitleIv = findViewById(R.id.like_button_title)
        commentsBtn = findViewById(R.id.comments_button)
        commentsTv = findViewById(R.id.comments_count)
        shareBtn = findViewById(R.id.share_button)

        // Tapping the likes text opens the likes list for this item's id.
        likeTitleIv.setOnClickListener { menuController.navigationController.goFeedLikes(feedModel.id) }
        likeBnt.setOnClickListener { onLikeClicked() }
        shareBtn.setOnClickListener { onShareClicked() }
        commentsBtn.setOnClickListener {
            // When isLikeBlocked is set, tapping comments does nothing.
            if (!feedModel.isLikeBlocked)
                menuController.navigationController.goComments(feedModel)
        }

        // The bounce animation is loaded once and reused on every like tap.
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    }

    /**
     * These are the drawable resource ids that syncUiWithModel chooses between, based on isLiked.
     */
    abstract val likedDrawable: Int
    abstract val unlikedDrawable: Int
    protected abstract val layoutId: Int

    /**
     * The overlay only appears when both this view and setLikeAnimation are supplied; otherwise
     * startLikeAnimation does nothing.
     */
    fun setAnimatedLikeView(animatedLikeView: ImageView): BaseFeedSocialOptionsView {
        this.animatedLikeIv = animatedLikeView
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation?): BaseFeedSocialOptionsView {
        this.likeAnimation = likeAnimation
        return this
    }

    fun setMenuController(menuController: MenuController): BaseFeedSocialOptionsView {
        this.menuController = menuController
        return this
    }

    fun setCommentsAndLikeVisibility(isVisible: Boolean): BaseFeedSocialOptionsView {
        likeBnt.visibleIf(isVisible)
        commentsBtn.visibleIf(isVisible)
        return this
    }

    /**
     * The overlay animation is cancelled on every bind, so a reused view stops any overlay still
     * playing from its previous item.
     */
    fun bindModel(model: FeedModel) {
        this.feedModel = model
        syncUiWithModel()
        cancelLikeAnimation()
    }

    private fun onLikeClicked() {
        preventMultipleClick(likeBnt)
        likeIconIv.startAnimation(bounceAnimation)
        // isLiked is flipped before the event is posted, and likesCount is changed after. For
        // example, unliked with 5 likes becomes liked with 6 and plays the overlay; a second tap
        // returns to unliked with 5.
        feedModel.isLiked = !feedModel.isLiked
        EventBus.getDefault().post(FeedLikeEvent(feedModel))
        if (feedModel.isLiked) {
            feedModel.likesCount++
            startLikeAnimation()
        } else {
            feedModel.likesCount--
        }
        syncUiWithModel()
    }

    private fun onShareClicked() {
        preventMultipleClick(shareBtn)
        EventBus.getDefault().post(FeedShareEvent(feedModel))
    }

    private fun startLikeAnimation() {
        likeAnimation?.let { a ->
            animatedLikeIv?.let { alIv ->
                a.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationStart(animation: Animation?) {
                        animatedLikeIv?.visible()
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        animatedLikeIv?.gone()
                    }
                })
                alIv.startAnimation(a)
            }
        }
    }

    private fun cancelLikeAnimation() {
        likeAnimation?.let { a ->
            animatedLikeIv?.let { alIv ->
                a.cancel()
                alIv.clearAnimation()
                alIv.gone()
            }
        }
    }

    private fun syncUiWithModel() {
        commentsTv.resources.let {
            // getQuantityString picks the plural form from the count and formats that same count
            // into the text. For example, 1 gives the singular form.
            commentsTv.text = it.getQuantityString(R.plurals.COMMENT, feedModel.commentsCount, feedModel.commentsCount)
            likeTitleIv.text = it.getQuantityString(R.plurals.LIKE, feedModel.likesCount, feedModel.likesCount)
            likeIconIv.setImageResource(if (feedModel.isLiked) likedDrawable else unlikedDrawable)
            Timber.d("likes text: ${likeTitleIv.text}, comments text: ${commentsTv.text}")
        }
    }

}

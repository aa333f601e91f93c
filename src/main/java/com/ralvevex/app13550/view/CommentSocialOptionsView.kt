/*
 * Like and share buttons driven by a LikableAndSharableViewModel. A like tap flips the liked flag
 * and refreshes the count text and icon. If the item is now liked, it plays an appear animation on
 * an overlay image supplied by setAnimatedLikeView, and the overlay hides itself when the
 * animation ends. bindEntity must be called before any tap or sync, because syncLikeState and
 * share dereference viewModel with !!. Without an overlay view the like animation is simply
 * skipped.
 */
package com.ralvevex.app13550.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.comments.LikableAndSharableViewModel
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.listener.SimpleAnimationListener
import com.ralvevex.app13550.util.preventMultipleClick

class CommentSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewModel: LikableAndSharableViewModel? = null
    private var animatedLikeIv: ImageView? = null

    private val likeBtn: View by view(R.id.like_button)
    private val likeIv: ImageView by view(R.id.like_button_icon)
    private val likeTv: TextView by view(R.id.like_button_title)
    private val shareBtn: View by view(R.id.share_button)

    /**
     * Both animations are loaded once and reused on every tap and every rebind.
     */
    private val bounceAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    private val likeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.like_appear)

    init {
        inflate(context, R.layout.gallery_social_options_layout, this)
        likeBtn.setOnClickListener { onLikeClicked() }
        shareBtn.setOnClickListener { onShareClicked() }
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        animatedLikeIv = animatedLikeView
    }

    fun bindEntity(viewModel: LikableAndSharableViewModel) {
        this.viewModel = viewModel
        syncLikeState()
        // Rebinding cancels any overlay animation still running from the previous item, so the
        // overlay starts hidden for the new one.
        cancelLikeAnimation()
    }

    private fun onLikeClicked() {
        likeBtn.preventMultipleClick()
        likeBtn.startAnimation(bounceAnimation)
        viewModel?.let {
            // The shown count comes from getLikesCount afterwards, so whether the number changes
            // is up to the view model.
            it.setLiked(!it.getLiked())
            syncLikeState()
            if (it.getLiked()) {
                startLikeAnimation()
            }
        }
    }

    private fun onShareClicked() {
        shareBtn.preventMultipleClick()
        viewModel!!.share()
    }

    private fun startLikeAnimation() {
        val likeView = animatedLikeIv ?: return
        likeView.visibility = View.VISIBLE
        // The listener is replaced on each start. When the animation ends it hides the overlay
        // again.
        likeAnimation.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                animatedLikeIv?.visibility = View.INVISIBLE
            }
        })
        animatedLikeIv?.startAnimation(likeAnimation)
    }

    private fun cancelLikeAnimation() {
        animatedLikeIv?.let {
            likeAnimation.cancel()
            it.clearAnimation()
            it.visibility = View.INVISIBLE
        }
    }

    private fun syncLikeState() {
        val likesCount = viewModel?.getLikesCount() ?: 0
        // The plural form is chosen from likesCount and the same number fills the placeholder, so
        // 1 and 5 can produce different wording.
        likeTv.text = resources.getQuantityString(R.plurals.LIKE, likesCount, likesCount)
        likeIv.setImageResource(if (viewModel!!.getLiked()) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
    }
}

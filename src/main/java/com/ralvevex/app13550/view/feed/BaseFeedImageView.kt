/*
 * Binds a feed entry with one photo and an expandable comment, and provides the animated like
 * overlay to the social options. Its views are resolved through the view delegate. The init block
 * sets ogiView and the photo tap handler once. bindModel fills the comment, sizes the media
 * container for the entry and downloads the first file's image.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.AnimatedLikeViewProvider
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.model.feed.firstFileName
import com.ralvevex.app13550.view.ExpandableTextView

abstract class BaseFeedImageView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val commentView by view<ExpandableTextView>(R.id.comment)
    private val photoView by view<ImageView>(R.id.photo)
    private val mediaContainer by view<View>(R.id.media_container)
    override val animatedLikeView by view<ImageView>(R.id.animated_like)

    init {
        ogiView = findViewById(R.id.ogi_view)
        // The listener reads feedModel when the photo is tapped, and the !! throws if that entry
        // has no first file name.
        photoView.setOnClickListener { menuController.navigationController
                .goImageFullScreen(photoView, feedModel.firstFileName()!!) }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // The social options view may be null, so the like overlay is handed over only when it
        // exists.
        socialOptionsView?.let { it.setAnimatedLikeView(animatedLikeView) }
        commentView.text = model.description
        adjustMediaContainerHeight(mediaContainer, model)
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.firstFileName(),
                R.drawable.image_placeholder)
        commentView.restoreExpand()
    }
}

/*
 * Shows a video hosted elsewhere as a thumbnail and expandable description under the base feed
 * layout. After the base bind, it takes the feed's first attachment, loads its thumbnail with a
 * placeholder, and makes a tap on the whole view open that attachment full screen, but only when
 * it has a URL.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.FullscreenWebViewActivity
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.ExpandableTextView

abstract class BaseFeedVideoHostingView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private val imageView: ImageView by view(R.id.imageView)
    private val text: ExpandableTextView by view(R.id.text)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    private fun initWebView(model: FeedModel) {
        // A null attachment list gives null, but an empty, non-null list makes first() throw
        // NoSuchElementException.
        val serverAttachment = model.attachments?.first()
        menuController.imageDownloader.downloadArtyGeekImage(
                imageView,
                serverAttachment?.thumbnail,
                R.drawable.image_placeholder)
        text.setText(model.description)
        // Each bind replaces the listener, so the click always opens the attachment from the most
        // recent model.
        setOnClickListener {
            serverAttachment?.url?.let { FullscreenWebViewActivity.startMe(rootView.context, serverAttachment) }
        }
    }
}

/*
 * Provides the blueberry variant of the new-post screen, with its own layout, its own link-preview
 * view, and a send icon tinted by whether the description is empty. newInstance stores the feed
 * being edited, which may be null, in the arguments under EDITING_FEED_EXTRA.
 */
package com.ralvevex.app13550.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.view.feed.BaseNewPostOgView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    override val layoutRes = R.layout.fragment_new_post_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls super first so the grey send drawable is already in place before the brand color
        // is applied to it.
        super.onViewCreated(view, savedInstanceState)
        sendImage.drawable.colorizeDrawable(menuController.brandColor)
    }

    /**
     * A getter, so each read builds a new preview view, and each read needs the fragment to be
     * attached to a context.
     */
    override val ogView: BaseNewPostOgView
        get() = BlueberryNewPostOgView(context!!)

    override fun initSendImageColor(desc: String) {
        // Example: an empty description keeps the brand color, and "hi" switches the icon to the
        // blueberry blue.
        val color = if (desc.isEmpty()) {
            menuController.brandColor
        } else {
            ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
        }

        sendImage.drawable.colorizeDrawable(color)
    }

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment {
            val fragment = BlueberryNewPostFragment()
            val bundle = Bundle()
            bundle.putParcelable(EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = bundle
            return fragment
        }
    }
}

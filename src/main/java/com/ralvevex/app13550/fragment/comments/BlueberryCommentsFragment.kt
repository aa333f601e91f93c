/*
 * A comments screen in the blueberry style that reuses the shared comment flow of
 * BaseCommentsFragment. It adds brand-coloured widgets, a send icon whose colour follows the
 * input, and a header view chosen by feed type. After the base view setup, onViewCreated styles
 * the toolbar and status bar, paints the views, attaches the text watcher and shows the feed
 * description when a FeedModel argument carries one. The two newInstance factories store either a
 * FeedModel or an AlbumFile in the arguments. Only the FeedModel path can supply a description
 * here.
 */
package com.ralvevex.app13550.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.recycler.adapter.comment.BlueberryCommentAdapter
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.model.feed.type
import com.ralvevex.app13550.util.listener.SimpleTextWatcher
import com.ralvevex.app13550.view.ExpandableTextView
import com.ralvevex.app13550.view.feed.BaseFeedView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app13550.view.feed.blueberry.BlueberryFeedVideoView

class BlueberryCommentsFragment : BaseCommentsFragment() {

    /**
     * Each read constructs a new BlueberryCommentAdapter, so callers that need one instance must
     * keep the returned object.
     */
    public override val commentAdapter: BlueberryCommentAdapter get() {
        return BlueberryCommentAdapter(menuController)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called before the styling below, so the base class has finished its view setup by the
        // time these views are painted.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, requireView().findViewById<View>(R.id.statusBar))
        paintViews()
        initTextChangeListener()
        if (arguments != null) {
            // feedModel can be null, for example when the key is absent, and then no description
            // is set.
            val feedModel = arguments!!.getParcelable<FeedModel>(EXTRA_FEED_MODEL)
            val description = feedModel?.description
            if (description != null) {
                val commentView = requireView().findViewById<View>(R.id.comment) as ExpandableTextView
                commentView.setText(description)
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Example: clearing the field returns the send icon to the brand colour, and
                // typing one character turns it blueberry blue.
                val color = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                postCommentView.drawable.colorizeDrawable(color)
            }
        })
    }

    private fun paintViews() {
        val brandColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(brandColor)
        // This first colouring matches the empty-input case of the text watcher, so the send icon
        // starts in the brand colour before anything is typed.
        postCommentView.drawable.colorizeDrawable(brandColor)
        showMore.setTextColor(brandColor)
    }

    @Throws(IllegalArgumentException::class)
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The type number depends on the feed model and on whether an account exists. Types 4 and
        // 5 share the product view, and 7 and 11 share the video-hosting view. Any number outside
        // 0 to 11 throws IllegalArgumentException. Each branch passes menuController to the new
        // view before returning it.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> BlueberryFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> BlueberryFeedImageView(context!!).setMenuController(menuController)
            2 -> BlueberryFeedVideoView(context!!).setMenuController(menuController)
            3 -> BlueberryFeedMultipleView(context!!).setMenuController(menuController)
            4, 5 -> BlueberryFeedProductView(context!!).setMenuController(menuController)
            6 -> BlueberryFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 -> BlueberryFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> BlueberryFeedBookingView(context!!).setMenuController(menuController)
            9 -> BlueberryFeedEventView(context!!).setMenuController(menuController)
            10 -> BlueberryFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_comments_blueberry
    }

    companion object {
        val TAG: String = BlueberryCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel): BlueberryCommentsFragment {
            // The feed model goes into the arguments under EXTRA_FEED_MODEL, which is the key
            // onViewCreated reads to find the description.
            val args = Bundle()
            args.putParcelable(EXTRA_FEED_MODEL, feedModel)
            val result = BlueberryCommentsFragment()
            result.arguments = args
            return result
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): BlueberryCommentsFragment {
            val args = Bundle()
            args.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            val result = BlueberryCommentsFragment()
            result.arguments = args
            return result
        }
    }
}

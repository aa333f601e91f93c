/*
 * Shows the comments for one feed post or gallery item in the violet style, with a brand-coloured
 * progress bar, send icon and show-more link. The base fragment runs the shared flow and calls the
 * overrides here for the layout, the adapter, the title and the feed view that matches the post's
 * type. After the base setup, onViewCreated paints these views and installs a watcher that
 * recolours the send icon as text changes. It then adds list dividers and fills the description
 * from a FeedModel argument.
 */
package com.ralvevex.app13550.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13550.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app13550.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.model.feed.type
import com.ralvevex.app13550.util.listener.SimpleTextWatcher
import com.ralvevex.app13550.view.ExpandableTextView
import com.ralvevex.app13550.view.feed.BaseFeedView
import com.ralvevex.app13550.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13550.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13550.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13550.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13550.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13550.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13550.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13550.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13550.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13550.view.feed.violet.VioletFeedVideoView
import kotlin.jvm.JvmStatic

class VioletCommentsFragment : BaseCommentsFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_comments_violet

    /**
     * Because it is lazy, the adapter is created on first read and the same instance is reused
     * afterwards.
     */
    override val commentAdapter: BaseCommentAdapter by lazy { VioletCommentAdapter(menuController) }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        // paintViews sets the send icon to the brand colour first. The watcher added next only
        // reacts to later edits, so this call covers the empty starting state.
        paintViews()
        initTextChangeListener()
        // Adds a vertical divider between the comment rows.
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Only the FeedModel overload sets this key. Gallery-item instances and null descriptions
        // leave the text as it is.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.run {
            description?.let {
                requireView().findViewById<ExpandableTextView>(R.id.comment).text = it
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Empty input shows the brand colour and any text shows blueberry blue. For
                // example, typing one character switches the colour and deleting it switches back.
                // context!! throws if this fires while the fragment is detached.
                postCommentView.drawable.colorizeDrawable(if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                )
            }
        })
    }

    private fun paintViews() {
        val brandColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(brandColor)
        postCommentView.drawable.colorizeDrawable(brandColor)
        showMore.setTextColor(brandColor)
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Codes 4 and 5 give the product view, 7 and 11 give the video hosting view, and any other
        // code outside 0 to 11 throws. For example, 8 gives VioletFeedBookingView. The result of
        // setMenuController is returned.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> VioletFeedTextOnlyView(context!!)
            1 -> VioletFeedImageView(context!!)
            2 -> VioletFeedVideoView(context!!)
            3 -> VioletFeedMultipleView(context!!)
            4,
            5 -> VioletFeedProductView(context!!)
            6 -> VioletFeedUnavailableView(context!!)
            7,
            11 -> VioletFeedVideoHostingView(context!!)
            8 -> VioletFeedBookingView(context!!)
            9 -> VioletFeedEventView(context!!)
            10 -> VioletFeedCouponView(context!!)
            else -> throw IllegalArgumentException("Feed type is not supported")
        }.setMenuController(menuController)
    }

    companion object {

        /**
         * Holds the simple class name, for use as a tag.
         */
        val TAG: String = VioletCommentsFragment::class.java.simpleName

        /**
         * Each overload sets a single argument key, so an instance holds either a feed model or a
         * gallery item.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel) = VioletCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_FEED_MODEL, feedModel)
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) = VioletCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            }
        }
    }
}

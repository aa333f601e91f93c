/*
 * Shows the comments for one feed post or gallery item in the substance style. newInstance stores
 * either a FeedModel or an AlbumFile in the arguments. onViewCreated sets up the substance toolbar
 * and fills the description from a FeedModel argument. The base fragment runs the shared flow and
 * calls the overrides here for the adapter, the layout, the title and the feed view that matches
 * the post's type.
 */
package com.ralvevex.app13550.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13550.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.model.feed.type
import com.ralvevex.app13550.view.ExpandableTextView
import com.ralvevex.app13550.view.feed.BaseFeedView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13550.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceCommentsFragment : BaseCommentsFragment() {

    /**
     * This is a getter, not a stored value, so each read builds a new SubstanceCommentAdapter
     * bound to menuController.
     */
    override val commentAdapter: BaseCommentAdapter
        get() = SubstanceCommentAdapter(menuController)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This lookup goes through requireView(), so it only works once the view exists; the
        // layout is then initialised together with the inherited toolbar.
        val substanceToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)

        // Only fragments built with the FeedModel overload carry this key. Gallery-item instances
        // and null descriptions leave the text untouched.
        arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.run {
            description?.run {
                requireView().findViewById<ExpandableTextView>(R.id.comment).text = this
            }
        }
    }

    /**
     * The toolbar layout is found again on each call, and requireView() throws when no view
     * exists.
     */
    override fun setToolbarTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The code depends on whether an account exists. Codes 4 and 5 share the product view, 7
        // and 11 share the video hosting view, and any other code outside 0 to 11 throws. For
        // example, 11 gives SubstanceFeedVideoHostingView. The result of setMenuController is
        // returned.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> SubstanceFeedTextOnlyView(context!!)
            1 -> SubstanceFeedImageView(context!!)
            2 -> SubstanceFeedVideoView(context!!)
            3 -> SubstanceFeedMultipleView(context!!)
            4,
            5 -> SubstanceFeedProductView(context!!)
            6 -> SubstanceFeedUnavailableView(context!!)
            7,
            11 -> SubstanceFeedVideoHostingView(context!!)
            8 -> SubstanceFeedBookingView(context!!)
            9 -> SubstanceFeedEventView(context!!)
            10 -> SubstanceFeedCouponView(context!!)
            else -> throw IllegalArgumentException("Feed type is not support")
        }.setMenuController(menuController)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_comments_substance

    companion object {
        @JvmStatic
        fun newInstance(feedModel: FeedModel) = SubstanceCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_FEED_MODEL, feedModel)
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) = SubstanceCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            }
        }
    }
}

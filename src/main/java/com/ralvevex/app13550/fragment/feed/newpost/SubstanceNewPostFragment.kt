/*
 * Shows a new-post screen with its own toolbar and a two-column attachment grid, filling in the
 * layout, grid and preview-view hooks that the base fragment asks for. onViewCreated sets up the
 * send icon and the toolbar before handing over to the base class. setToolbarTitle then writes to
 * that same toolbar.
 */
package com.ralvevex.app13550.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.feed.BaseNewPostOgView
import com.ralvevex.app13550.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {

    override val layoutRes: Int = R.layout.fragment_new_post_substance

    override fun createLayoutManager() = GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)

    /**
     * This is a custom getter, so every read builds a new preview view. It needs an attached
     * context, because context!! throws otherwise.
     */
    override val ogView: BaseNewPostOgView get() = SubstanceNewPostPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.tag(TAG).v("onViewCreated")
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)

        val substanceToolbar = this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The base class runs after the send icon and toolbar have been set up here, so it starts
        // with both already configured.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).title = title
    }

    companion object {
        val TAG: String = SubstanceNewPostFragment::class.java.simpleName

        private const val ATTACHMENT_COLUMN_COUNT = 2

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): SubstanceNewPostFragment {
            val fragment = SubstanceNewPostFragment()
            val bundle = Bundle()
            bundle.putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Shows who liked one feed item in a swipe-to-refresh list that has an empty placeholder. The feed
 * id is stored in the fragment arguments by newInstance and read back in onViewCreated. It is then
 * sent to the presenter on first display and again on every swipe refresh. The presenter answers
 * through the two View callbacks. Both callbacks stop the refresh spinner and reset the
 * placeholder text, then either hand the likes to the adapter or show an error toast. The host
 * activity is cast to MenuController, which supplies the presenter's repository, the brand color
 * and the toolbar styling.
 */
package com.ralvevex.app13550.fragment.feed.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.feed.LikeModel
import com.ralvevex.app13550.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.PlaceholderView
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

class FeedLikesFragment: BaseFragment(), FeedLikesContract.View {

    companion object {
        val TAG: String = FeedLikesFragment::class.java.simpleName

        /**
         * Key that newInstance writes the feed id under and onViewCreated reads it back from.
         */
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        fun newInstance(feedId: Int): FeedLikesFragment {
            val fragment = FeedLikesFragment()

            val args = Bundle()
            args.putInt(FEED_ID_EXTRA, feedId)
            fragment.setArguments(args)

            return fragment
        }
    }

    val statusBar by view<View>(R.id.toolbar_status_bar)
    val toolbar by view<Toolbar>(R.id.toolbar)
    val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycle_view)
    val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    private lateinit var menuController: MenuController
    /**
     * Stays zero until onViewCreated reads the argument; onRefresh reuses this stored value.
     */
    private var feedId: Int = 0
    private lateinit var presenter: FeedLikesContract.Presenter
    private lateinit var likeRecyclerAdapter: LikerAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")

        // Taken at attach time so that it is ready before onViewCreated builds the presenter and
        // styles the views with it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).v("onCreateView")

        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")

        // Created in onViewCreated, so getPresenter and onRefresh would fail on the uninitialized
        // lateinit if called before the view exists.
        presenter = FeedLikesPresenter(this, menuController)
        // Throws if the fragment has no arguments, for example when it was created without
        // newInstance.
        feedId = arguments!!.getInt(FEED_ID_EXTRA)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
        likeRecyclerAdapter = LikerAdapter(menuController)
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        recycler.setAdapter(likeRecyclerAdapter)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // Registers this fragment as the refresh listener, so each swipe calls onRefresh and
        // starts a new request.
        refreshLayout.setOnRefreshListener(this)

        // Starts the first load; the answer arrives later through one of the two callbacks.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")

        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")

        // Turns off the refresh indicator on pause, so a request still pending when the fragment
        // leaves the screen does not leave the spinner showing.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onRefresh() {
        Timber.tag(TAG).v("onRefresh")

        presenter.requestLikesList(feedId)
    }

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.tag(TAG).v("onLikesListRequestSuccess")

        refreshLayout.isRefreshing = false
        placeholder.showText()
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onLikesListRequestError")

        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Throws if the fragment has already been detached when the error callback arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isDrawerEnabled() = false
}

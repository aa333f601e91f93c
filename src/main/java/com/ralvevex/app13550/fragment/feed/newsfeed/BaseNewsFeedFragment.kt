/*
 * Shows a paginated news feed with pull-to-refresh in a RecyclerView and hands user actions on
 * feed items to a presenter. Item actions arrive as EventBus events, which are handed to the
 * presenter or the navigation controller; the presenter answers through the View callbacks, which
 * push changes into the adapter. The isLoading and isLast flags gate page requests: a request sets
 * isLoading, and the success and error callbacks clear it. The adapter is created once in onCreate
 * and keeps its items when the view is recreated, so loadFeedList reapplies stored changes instead
 * of refetching when items are already present.
 */
package com.ralvevex.app13550.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.db.model.feed.RCommentCounterModel
import com.ralvevex.app13550.db.model.feed.REditOwnerModel
import com.ralvevex.app13550.fragment.BasePaginationListFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13550.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13550.model.feed.EditFeedModel
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.feed.FeedModelMock
import com.ralvevex.app13550.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13550.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13550.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app13550.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.PlaceholderView
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * The host context must implement MenuController, and the class hierarchy must implement
 * BottomScrolledListener, because both are cast at runtime.
 */
abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    companion object {

        val TAG: String = BaseNewsFeedFragment::class.java.simpleName
    }

    val toolbar by view<Toolbar>(R.id.toolbar)
    val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.rv_list)
    val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    val title by lazy { getString(R.string.NEWS_FEED) }
    protected lateinit var feedAdapter: BaseFeedAdapter
    protected lateinit var menuController: MenuController
    /**
     * Renaming the getter keeps the property's generated getPresenter() from clashing on the JVM
     * with the explicit getPresenter() override below.
     */
    @get:JvmName("presenterInstance") protected lateinit var presenter: BaseNewsFeedContract.Presenter
    override fun getPresenter() = presenter
    /**
     * Taken from the last successful response; once true, scrolling stops requesting pages, but a
     * refresh still fetches and resets it.
     */
    private var isLast = false
    private var isLoading = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Android calls onAttach before onCreate, which needs menuController to build the adapter;
        // a host without MenuController throws ClassCastException here.
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Built once per fragment instance, so feed items survive view destruction and recreation.
        feedAdapter = FeedAdapter(context!!, menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated(view = [%s], savedInstanceState = [%s])", view, savedInstanceState)
        // Registration is paired with the unregister in onDestroyView; greenrobot EventBus throws
        // if the same subscriber registers twice.
        EventBus.getDefault().register(this)
        // A new presenter is created for each view, replacing the one bound to any previous view.
        presenter = BaseNewsFeedPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        // Cleared so that a flag left set under the previous view cannot block pagination in the
        // new one.
        isLoading = false
        initFeedRecycler()
        initRefreshLayout()
        loadFeedList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Clicking the cart counter pauses any feed video before the cart opens.
        menuController.productCartManager.updateCounter(menu, menuController, View.OnClickListener { feedAdapter.pauseVideo() })
        super.onPrepareOptionsMenu(menu)
    }

    private fun initFeedRecycler() {
        with(recycler) {
            setHasFixedSize(true)
            addItemDecoration(itemDecoration())
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = feedAdapter
            // The fragment itself answers isNeedToLoadMore and loadMoreItems for the bottom-scroll
            // listener.
            addOnScrollListener(getRecyclerListener(layoutManager as LinearLayoutManager, this@BaseNewsFeedFragment as RecyclerBottomScrolledListener.BottomScrolledListener))
        }
    }

    /**
     * Example: with isLast false and isLoading true, this returns false, so a second page request
     * is not sent while one is in flight.
     */
    override fun isNeedToLoadMore(): Boolean = (!isLast && !isLoading)

    override fun loadMoreItems() {
        getFeedPaginationInfo(isPagination = true)
    }

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo(isPagination = [%s])", isPagination)
        presenter.requestFeedPaginationInfo(isPagination)
        // Set after the request is issued; onFeedPaginationInfoResponseSuccess or
        // onFeedListRequestError clears it.
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseNewsFeedFragment)
        }
    }

    private fun loadFeedList() {
        // An empty adapter means the first page is fetched. Otherwise the existing items are kept,
        // and the presenter applies stored owner edits, comment counts, new posts, post edits and
        // the stored feed model.
        if (feedAdapter.isFeedListEmpty) {
            getFeedPaginationInfo(isPagination = false)
        } else {
            presenter.tryGetEditedOwnerModel()
            presenter.tryGetCommentsCounter()
            presenter.tryGetIncomingPost()
            presenter.tryGetEditFeed()
            presenter.getStoredFeedModel()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        presenter.serverScreenTitle().let {
            // An empty server title falls back to the localized news feed title.
            setToolbarTitle(if (it.isEmpty()) { title } else { it })
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        with(refreshLayout) {
            // Stops the spinner so it is not left running over a request whose result may arrive
            // after the pause.
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        presenter.onPause()
        // Video playback and the keyboard do not outlive the visible screen.
        feedAdapter.pauseVideo()
        activity?.hideKeyboard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(event: DrawerOpenedEvent) {
        Timber.d("onDrawerOpenedReceived(event = [%s])", event)
        feedAdapter.pauseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived(event = [%s])", event)

        // Block the like button until the toggle request completes
        event.feed.apply {
            isLikeBlocked = true
            feedAdapter.updateFeed(this)
        }

        // likeRequestSuccess later clears isLikeBlocked and redraws the item.
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived(event = [%s])", event)
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived(event = [%s])", event)
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived(event = [%s])", event)
        // Deletion is requested only after the user confirms; the adapter drops the item when the
        // presenter calls onFeedDeleted.
        showDeleteFeedConfirmationDialog(context!!, menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReportReceived(event: FeedReportEvent) {
        Timber.d("onFeedReportReceived")
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [%s])", event)
        // Follows the same branch as the first load: fetch if empty, otherwise reapply stored
        // changes.
        loadFeedList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag(TAG).v("onDestroyView")
        EventBus.getDefault().unregister(this)
        // Runs with unregister, so no like events are handled after the presenter's like storage
        // is cleared.
        presenter.clearLikeStorage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is built in onCreate and outlives each view, so its player goes with the
        // fragment.
        feedAdapter.releaseVideo()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.tag(TAG).v("onRequestPermissionsResult")
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRefresh() {
        Timber.d("onRefresh()")
        // Fetches the first page without checking isNeedToLoadMore, so a refresh works even when
        // isLast is true.
        getFeedPaginationInfo(isPagination = false)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.tag(TAG).v("onFeedPaginationInfoResponseSuccess" + response)
        refreshLayout.isRefreshing = false
        isLoading = false
        // isLast is updated only on success; an error leaves the previous value.
        isLast = response.isLast
        with(response.data) {
            // Null or empty data only shows the placeholder text and leaves the adapter untouched,
            // so a refresh that returns nothing keeps the old items.
            if (!isNullOrEmpty()) {
                // isPagination tells the adapter whether to append the page or replace the list.
                feedAdapter.updateFeeds(response.data!!, isPagination)
            } else {
                placeholder.showText()
            }
        }
    }

    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onFeedListRequestError")
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Redrawing lets the empty-view placeholder show when the adapter holds no items.
        feedAdapter.notifyDataSetChanged()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun addNewFeed(newFeed: FeedModel) {
        feedAdapter.addNewFeed(newFeed)
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        feedAdapter.editFeed(editFeedModel)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        feedAdapter.onFeedDeleted(feed)
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        feedAdapter.updateItemOwner(rEditOwnerModel)
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        feedAdapter.updateCommentCounter(rCommentCounterModel)
    }

    override fun likeRequestSuccess(feed: FeedModel) {
        feed.apply {
            // Unblocks the like button that onFeedLikeReceived blocked when the request started.
            isLikeBlocked = false
            feedAdapter.updateFeed(this)
        }
    }

    override fun updateLikeCounter(feed: FeedModelMock) {
        feedAdapter.updateLikeCounter(feed)
    }

    /**
     * Inflated in onCreateOptionsMenu; onPrepareOptionsMenu then updates the cart counter in it.
     */
    protected abstract val menuResource: Int

    abstract fun setToolbarTitle(title: String)

    /**
     * Called once per view in initFeedRecycler.
     */
    abstract fun itemDecoration(): RecyclerView.ItemDecoration

    override fun isDrawerEnabled(): Boolean = true
}

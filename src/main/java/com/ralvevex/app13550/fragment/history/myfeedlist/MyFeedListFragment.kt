/*
 * Shows the user's own feed in a swipe-to-refresh recycler and hands every data request to a
 * MyFeedListPresenter, which reports back through this class's view callbacks. Feed item actions
 * arrive as EventBus events on the main thread and are routed either to the presenter or to
 * navigation. Two flags gate bottom-scroll loading: isLoading is set when a request starts and
 * cleared by success or error, while isLast holds the latest response's value. onAttach must run
 * first, because the layout id, the colours and the presenter all come from the menu controller.
 */
package com.ralvevex.app13550.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.BasePaginationListFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.account.usermodel.fromUserProfile
import com.ralvevex.app13550.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13550.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13550.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13550.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app13550.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app13550.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.view.destroy
import com.ralvevex.app13550.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    private val refreshLayout: SwipeRefreshLayout by view(R.id.srl_swipetorefresh_my_feed_fragment)
    private val recycler: RecyclerView by view(R.id.rv_recycler_my_feed_fragment)

    private lateinit var menuController: MenuController
    private lateinit var feedAdapter: BaseFeedAdapter

    private lateinit var presenter: MyFeedListContract.Presenter
    private var isLoading = false
    private var isLast = false

    companion object {

        fun newInstance(): MyFeedListFragment {
            return MyFeedListFragment()
        }
    }

    /**
     * The presenter is only assigned in onViewCreated, so reading it earlier throws on the unset
     * lateinit field.
     */
    override fun getPresenter(): MyFeedListContract.Presenter = presenter

    override fun getLayoutResId(): Int {
        return menuController.mainTemplate.getMyFeedListFragmentLayoutId()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host context must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Registration here is paired with unregistration in onDestroyView, so the subscriber
        // methods below only receive events while a view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecyclerView()
        // The recycler and adapter are set up before this point, so the first response finds the
        // adapter ready.
        presenter = MyFeedListPresenter(this, menuController)
        // The first load asks the presenter directly for a fresh list, with isPagination set to
        // false.
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // A pull-to-refresh reloads the list from the start instead of fetching the next page.
            getFeedPaginationInfo(false)
        }
        return refreshLayout
    }

    private fun initRecyclerView() {
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(menuController.mainTemplate.createMyFeedListItemDecoration(recycler.context))

        val manager = LinearLayoutManager(recycler.context)
        recycler.layoutManager = manager
        feedAdapter = ProfileFeedAdapter(recycler.context, menuController)
        recycler.adapter = feedAdapter
        // On scroll, the adapter is told about changes in the visible item window. This fragment
        // itself is passed as the bottom-scroll callback target.
        recycler.addOnScrollListener(ItemWindowChangedOnScrollListener(manager) { feedAdapter.notifyItemWindowChanged(it) })
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
    }

    /**
     * For example, after a success with isLast false, this returns true until another request sets
     * isLoading.
     */
    override fun isNeedToLoadMore(): Boolean {
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    /**
     * Refresh and scroll loads both pass through here, so isLoading is set for each of them.
     */
    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        refreshLayout.destroy()
        // Pausing only stops playback and tells the presenter. The event registration stays until
        // onDestroyView.
        presenter.onPause()
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")

        EventBus.getDefault().unregister(this)
        // A new adapter, with its own player, comes with the next view.
        feedAdapter.releaseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")

        // The adapter is handed to the presenter together with the liked feed.
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")

        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")

        // The delete request is sent only from the dialog's confirm callback.
        context!!.showDeleteFeedConfirmationDialog(menuController,
                { presenter.requestFeedDelete(event.feed) })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")

        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")

        val navController = menuController.navigationController
        val conversation = event.userProfile.conversation
        // If the profile already has a conversation, that chat room opens. Otherwise a
        // conversation model is built from the profile to start a new chat.
        if (conversation != null) {
            navController.goExistedChatRoom(conversation)
        } else {
            val conversationModel = event.userProfile.fromUserProfile()
            navController.goInitialChatRoom(conversationModel)
        }
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")

        // Other subscribers get a FeedDeletedEvent before the item is removed from this adapter.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")

        // On an error, the spinner stops and isLoading is cleared, so a later scroll can try
        // again. isLast keeps its previous value.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")

        refreshLayout.isRefreshing = false
        isLoading = false
        // The stored isLast is what isNeedToLoadMore checks on the next bottom scroll.
        isLast = modelList.isLast
        // A null or empty data list hides the recycler only when the request was a reload, not a
        // further page.
        modelList.data?.takeIf { it.isNotEmpty() }?.let {
            recycler.visible()
            // The adapter receives the same isPagination flag, so it can tell a further page from
            // a reload.
            feedAdapter.updateFeeds(it, isPagination)
        } ?: recycler.takeIf { !isPagination }?.gone()
    }
}

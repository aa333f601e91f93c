/*
 * Shows the user's wish list in a swipe-to-refresh recycler that can load further pages. The
 * fragment creates its presenter in onViewCreated and asks for the first page. Pull-to-refresh,
 * load-more and the presenter's callbacks share the isLoading and isLast flags, which decide
 * whether another page may be requested. Deletion starts from a WishDeleteEvent on the event bus
 * and passes through a confirmation dialog to the presenter. On success the fragment removes the
 * row and posts WishDeletedEvent. The host context must implement MenuController, which supplies
 * the layout, item decoration, brand colour and repositories.
 */
package com.ralvevex.app13550.fragment.history.mywishlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.BasePaginationListFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13550.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13550.model.eventbus.TryAgainEvent
import com.ralvevex.app13550.model.history.WishModel
import com.ralvevex.app13550.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13550.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app13550.util.showSnackbar
import com.ralvevex.app13550.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13550.util.extension.android.activity
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.showSuccessToast
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    companion object {
        fun newInstance(): MyWishListFragment {
            return MyWishListFragment()
        }
    }

    /**
     * Assigned in onViewCreated; calling getPresenter before then throws, because the lateinit is
     * unset.
     */
    private lateinit var presenter: MyWishListContract.Presenter
    override fun getPresenter() = presenter

    private val root: FrameLayout by view(R.id.fragment_my_wish_list_root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.fragment_my_wish_list_refresh_layout)

    protected val recycler: RecyclerView by view(R.id.fragment_my_wish_list_recycler)
    private lateinit var recyclerAdapter: MyWishListAdapter

    /**
     * Set in onAttach by casting the host. getLayoutResId reads it, so attach must happen before
     * the layout is requested.
     */
    private lateinit var menuController: MenuController

    /**
     * isLast is copied from the latest successful response. isLoading is true while a request
     * started through getWishesPaginationInfo is outstanding.
     */
    private var isLast = false
    private var isLoading = false

    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyWishListFragmentLayoutId()

    /**
     * Another page may be requested only if more pages remain and no request is in flight.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() = getWishesPaginationInfo(true)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so bus events reach this fragment
        // only while its view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        presenter = MyWishListPresenter(this, menuController)
        // The first load calls the presenter directly rather than through getWishesPaginationInfo,
        // so isLoading is not set for it.
        presenter.requestWishesPaginationInfo(isPagination = false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // A pull passes isPagination false. This makes the presenter drop its lastId cursor and
        // makes the view replace the list instead of appending.
        setOnRefreshListener { refreshLayout.isRefreshing = true; getWishesPaginationInfo(false) }
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(recycler.activity)

        menuController.mainTemplate
                .getMyWishListItemDecoration(recycler.context)?.let(recycler::addItemDecoration)
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyWishListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        // Cleared again in onWishListPaginationInfoRequestSuccess or in showErrorToast.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        // The deletion is broadcast on the event bus before the row is removed from the adapter.
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // isLoading is reset here for every failed request so paging can continue.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        // The snackbar action does not retry here; it posts TryAgainEvent for whichever subscriber
        // handles it.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // isLast is overwritten on every response. For example, a refresh that returns a non-last
        // page re-enables paging after the last page had been reached.
        isLast = response.isLast
        with(response.data) {
            // Null or empty data hides the list unless a page is being appended. Otherwise
            // isPagination tells the adapter whether to append or replace.
            if (!isNullOrEmpty()) {
                recycler.visible()
                recyclerAdapter.updateWishList(this, isPagination)
            } else if (!isPagination) {
                recycler.gone()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        // context!! throws if the fragment is detached when the event arrives. ThreadMode.MAIN
        // delivers the event on the main thread, so the dialog can be built here.
        ConfirmationDialogBuilder(context!!, menuController)
                .setTitle(R.string.CONFIRMATION)
                .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DELETE) {
                    it.dismiss()
                    // A delete request is sent only after the user confirms, and it uses the wish
                    // carried by the event.
                    presenter.requestDeleteFromWishList(event.wish)
                }.show()
    }
}

/*
 * Shows the user's purchases in a paged list inside a card, with pull-to-refresh and loading when
 * scrolled to the bottom. Requests go through the presenter created in onViewCreated, and its
 * success or error callbacks clear isLoading and store isLast, which together gate further page
 * requests. A PurchaseDeleteEvent from the EventBus is passed to the presenter, and on success the
 * row leaves the adapter and a PurchaseDeletedEvent is posted. menuController is set in onAttach
 * and supplies the layout, colors, adapter and presenter.
 */
package com.ralvevex.app13550.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.BasePaginationListFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.eventbus.TryAgainEvent
import com.ralvevex.app13550.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13550.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13550.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13550.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.util.showSnackbar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment : BasePaginationListFragment(), MyPurchaseListContract.View {

    private val root: LinearLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var presenter: MyPurchaseListContract.Presenter

    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyPurchaseListAdapter

    /**
     * isLoading marks a request in flight, and isLast copies the flag from the latest successful
     * response.
     */
    private var isLoading = false
    private var isLast = false

    companion object {
        fun newInstance(): MyPurchaseListFragment = MyPurchaseListFragment()
    }

    override fun getLayoutResId() = menuController.mainTemplate.getMyPurchaseListFragmentLayoutId()

    override fun getPresenter(): MyPurchaseListContract.Presenter = presenter

    /**
     * For example, with isLast false and no request pending, reaching the bottom loads the next
     * page, but once a response reports isLast true, no further pages are requested.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() = getPurchasesPaginationInfo(true)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registration here pairs with unregistration in onDestroyView, so delete events arrive
        // only while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        presenter = MyPurchaseListPresenter(this, menuController)
        // The first load passes isPagination false so the presenter starts without a cursor, and
        // unlike getPurchasesPaginationInfo this call leaves isLoading false.
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // A refresh always reloads from the start rather than fetching the next page.
            getPurchasesPaginationInfo(false)
        }
    }

    private fun initRecycler() = recycler.apply {
        addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.recycler_profile_line_divider)))
        val layoutManager = LinearLayoutManager(activity)
        setLayoutManager(layoutManager)
        val recyclerAdapter = MyPurchaseListAdapter(menuController)
        this@MyPurchaseListFragment.recyclerAdapter = recyclerAdapter
        setAdapter(recyclerAdapter)
        // The listener is given this fragment, which supplies isNeedToLoadMore and loadMoreItems.
        addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@MyPurchaseListFragment))
    }

    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        // Setting isLoading makes isNeedToLoadMore refuse further page loads until a success or
        // error callback clears it.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // A non-empty page makes the card visible and goes to the adapter together with
        // isPagination, while a null or empty page falls through to the run block.
        response.data?.takeIf { it.isNotEmpty() }?.let { orders ->
            with(card) {
                visible()
                recyclerAdapter.updatePurchases(orders, isPagination)
            }
        } ?: run {
            // Empty page: show the card only if earlier purchases are still listed
            if (!isPagination) response.data?.let { recyclerAdapter.updatePurchases(it, false) }
            card.visibleIf(recyclerAdapter.itemCount != 0)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        isLoading = false
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // The retry action only posts a TryAgainEvent, and this class has no subscriber for it.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        // The row stays in the list until the presenter reports success through onPurchaseDeleted.
        presenter.requestDeletePurchase(event.purchase.id)
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }
}

/*
 * Shows a paged, searchable list of products for one shop category and switches between a list, a
 * filtered list, a brand placeholder and an empty-results view. The host activity must implement
 * MenuController, which is captured in onAttach and used in onCreate to build the adapter, so
 * attach must precede create. onViewCreated reads the category from the arguments, creates the
 * presenter, and requests the first page only if the adapter holds nothing yet. Each presenter
 * callback clears isLoading, records whether more pages exist and feeds the adapter before
 * syncUiState recomputes visibility. Wish-list state is flipped from EventBus events and from the
 * presenter.
 */
package com.ralvevex.app13550.fragment.shop.productlist

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.content.Context

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.BasePaginationListFragment
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app13550.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13550.util.initLogo
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.AnimatedSearchView
import com.ralvevex.app13550.view.BrandPlaceholderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseProductListFragment : BasePaginationListFragment(), ProductListContract.View {
    /**
     * Created in onCreate rather than with the view, so it outlives onDestroyView and
     * getCategoryProducts can skip the network request when items are already held.
     */
    private lateinit var adapter: FilterableProductsListAdapter<*>
    /**
     * Assigned only in onPrepareOptionsMenu; the search open-state callback reads it, so that
     * callback must not fire before the menu has been prepared.
     */
    private lateinit var menu: Menu

    /**
     * Cleared when a response is marked last, which stops isNeedToLoadMore from ever returning
     * true again until a later response says otherwise.
     */
    private var isMoreDataAvailable = true
    /**
     * Set only by loadMoreItems and cleared by every presenter callback; while true, syncUiState
     * leaves the spinner and visibilities untouched.
     */
    private var isLoading = false

    lateinit private var presenter: ProductListContract.Presenter
    lateinit protected var shopCategory: ShopCategoryModel

    lateinit protected var menuController: MenuController

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val recyclerView by view<RecyclerView>(R.id.product_list_recycler)
    protected abstract fun findLastCompletelyVisibleItemPosition(): Int
    private val swipeRefreshView by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val brandPlaceholderView by view<BrandPlaceholderView>(R.id.empty_placeholder)
    private val emptyListPlaceholder by view<View>(R.id.no_results_found_stub)
    private val animatedSearchView by view<AnimatedSearchView>(R.id.animated_search_view)

    val itemCount: Int
        get() = adapter.itemCount

    companion object {
        const val SPAN_COUNT = 2
        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"
        val TAG: String = BaseProductListFragment::class.java.simpleName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        // Fragments must be created with getCategoryArgumentsBundle; a missing argument makes this
        // non-null cast throw.
        shopCategory = arguments?.getParcelable<ShopCategoryModel>(CATEGORY_EXTRA) as ShopCategoryModel
        presenter = ProductListPresenter(this, menuController)

        // The placeholder is fully configured but hidden here, and only becomes visible when
        // calculateUiState picks SHOW_BRAND.
        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        brandPlaceholderView.initLogo(menuController)
        brandPlaceholderView.showBrand()
        brandPlaceholderView.gone()
        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)

        getCategoryProducts()
        initToolbar()
        initSearchView()
    }

    private fun initSearchView() {
        // Each text change filters the adapter and then resyncs, so a query with no matches
        // switches to the empty-results placeholder.
        animatedSearchView.onTextChange = {
            adapter.filterList(it)
            syncUiState()
        }
        // Hides the list's menu group while the search view is open and restores it when it
        // closes.
        animatedSearchView.onOpenStateChanged = {
            menu.setGroupVisible(R.id.group_menu_product_list, !it)
        }
    }

    abstract protected fun setTitle(title: String)
    abstract protected fun initToolbar()

    protected fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = childLayoutManager
        // The cast requires childLayoutManager to be a LinearLayoutManager or a subclass
        // such as GridLayoutManager.
        recyclerView.addOnScrollListener(getRecyclerListener(childLayoutManager as LinearLayoutManager, this))
    }

    abstract protected val childLayoutManager: RecyclerView.LayoutManager?

    override fun isNeedToLoadMore(): Boolean {
        // Adding one turns a position into a count: with 20 items and position 19 fully visible,
        // 20 equals itemCount and the next page is requested.
        val lastVisible = findLastCompletelyVisibleItemPosition() + 1
        return !isLoading && isMoreDataAvailable && lastVisible == itemCount
    }

    override fun loadMoreItems() {
        isLoading = true
        // The last item's id serves as the cursor for the next page, and true marks this as a
        // pagination request, unlike requestProducts.
        presenter.requestProductsListByCategory(shopCategory.id, adapter.getLastItemId(), true)
    }

    private fun getCategoryProducts() {
        initRecycler()
        if (adapter.isEmpty()) {
            requestProducts()
        }
    }

    private fun requestProducts() {
        // A null cursor asks for the first page; both the initial load and pull-to-refresh use it.
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    override fun onResume() {
        super.onResume()
        setTitle(shopCategory.name.orEmpty())
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and loading indicator so they are not left running when the
        // fragment returns.
        swipeRefreshView.isRefreshing = false
        swipeRefreshView.destroyDrawingCache()
        swipeRefreshView.clearAnimation()
        hideLoading()
        activity?.hideKeyboard()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Kept for the search callback; the cart counter on the menu is refreshed every time the
        // menu is prepared.
        this.menu = menu
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    abstract protected fun getMenuLayoutId(): Int

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_item_search) {
            animatedSearchView.open()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
    
    override fun getPresenter(): BasePresenter = presenter

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        // Mirrors the register call in onViewCreated so events are not delivered to a fragment
        // whose views are gone.
        EventBus.getDefault().unregister(this)
        // initRecycler sets the layout manager again on the next onViewCreated.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun isDrawerEnabled() = false

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        // Replaces the adapter contents, whereas onGetPaginationProducts appends to them.
        adapter.setData(products.data)
        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        adapter.appendData(products.data)
        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        isLoading = false
        // The non-null assertion throws if this arrives after the fragment has been detached.
        context!!.showErrorToast(serverErrorId, serverErrorMsg)
        syncUiState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(wishButtonClickedEvent: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = wishButtonClickedEvent.product
        // The flag is flipped on the event's product before the request, and the presenter is
        // asked to add or remove according to the new value.
        product.isWished = !product.isWished 
        adapter.notifyDataSetChanged()
        if (product.isWished) {
            presenter.requestAddToWishList(product)
        } else {
            presenter.requestRemoveFromWishList(product)
        }
    }

    /**
     * Both this method and onWishClickedEventReceived receive every posted WishButtonClickedEvent;
     * the sticky flag also delivers the most recent sticky one at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWishEventReceived(wishButtonClickedEvent: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(wishButtonClickedEvent.product)
    }

    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        // Flips isWished again, so calling it after onWishClickedEventReceived's toggle returns
        // the product to its earlier state.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onShowMenuEvent(menuEvent: ShowMenuEvent) {
        // An empty query clears the search filter so the full list is shown again.
        adapter.filterList("")
        syncUiState()
    }

    /**
     * Builds the arguments that onViewCreated reads back under CATEGORY_EXTRA.
     */
    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle {
        val args = Bundle()
        args.putParcelable(CATEGORY_EXTRA, category)
        return args
    }

    private fun syncUiState() {
        // While a page load is in flight, the spinner and visibilities are left as they are.
        if (isLoading) return
        swipeRefreshView.isRefreshing = false
        hideLoading()

        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        val uiState = calculateUiState()
        syncUiWithCurrentState(uiState)
    }

    protected open fun syncUiWithCurrentState(uiState: UiState) {
        recyclerView.visibleIf(uiState == UiState.SHOW_LIST || uiState == UiState.SHOW_FILTERED_LIST)
        // The refresh layout stays visible for SHOW_BRAND as well, so pull-to-refresh still works
        // from the brand placeholder.
        swipeRefreshView.visibleIf(uiState != UiState.SHOW_EMPTY)
        emptyListPlaceholder.visibleIf(uiState == UiState.SHOW_EMPTY)
        brandPlaceholderView.visibleIf(uiState == UiState.SHOW_BRAND)
    }

    /**
     * Order matters: items plus query "shoe" gives SHOW_FILTERED_LIST, items without a query
     * SHOW_LIST, no items and no query SHOW_BRAND, no items with query "x" SHOW_EMPTY.
     */
    private fun calculateUiState(): UiState {
        return when {
            !adapter.isEmpty() && adapter.getFilterQueue().isNotEmpty() -> UiState.SHOW_FILTERED_LIST
            !adapter.isEmpty() -> UiState.SHOW_LIST
            adapter.getFilterQueue().isEmpty() -> UiState.SHOW_BRAND
            else -> UiState.SHOW_EMPTY
        }
    }

    enum class UiState {
        SHOW_LIST, SHOW_FILTERED_LIST, SHOW_BRAND, SHOW_EMPTY
    }

}

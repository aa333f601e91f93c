/*
 * Base screen for one level of shop categories. It reads an optional parent category from its
 * arguments and asks a ShopCategoriesPresenter for that level's categories, using a null id at the
 * top level. The presenter answers through onShopCategoriesRequestSuccess or
 * onShopCategoriesRequestError, which stop the refresh spinner and then either fill the adapter or
 * show the branded placeholder. menuController is taken from the host activity in onCreate and
 * must be set before onViewCreated, because the presenter, colours, adapter and toolbar title all
 * read it. Swipe-to-refresh repeats the same request.
 */
package com.ralvevex.app13550.fragment.shop.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app13550.util.initLogo
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.BrandPlaceholderView
import com.ralvevex.app13550.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(),
        ShopCategoriesContract.View {

    companion object {
        val TAG = BaseShopCategoriesFragment::class.java.simpleName
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
        protected const val ROOT_CATEGORY_ID = -1
    }

    private val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.shopCategoriesRecycler)
    private val placeholder by view<BrandPlaceholderView>(R.id.empty_placeholder)

    /**
     * Fallback toolbar title. It is empty until onViewCreated sets it from the SHOP_CATEGORIES
     * string.
     */
    internal var title: String = ""
    /**
     * A null value means this is the top level. It is read from the arguments in onViewCreated,
     * before the adapter and the first request use it.
     */
    protected var parentCategory: ShopCategoryModel? = null

    private lateinit var presenter: ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter: ShopCategoryAdapter

    /**
     * Set in onCreate by casting the host activity with `as`, which throws ClassCastException if
     * the fragment is hosted by any activity other than a MenuActivity.
     */
    protected lateinit var menuController: MenuController

    abstract val layoutId: Int

    abstract val menuLayoutId: Int

    /**
     * Picks the parent category's name after takeIfNotNullNorEmpty filters it. If that yields
     * null, it uses the configured title of the SHOP navigation item, and if that is null or
     * empty, it falls back to title. At the top level with no configured title, the result is the
     * SHOP_CATEGORIES string.
     */
    protected fun toolbarTitle(): String =
            takeIfNotNullNorEmpty(parentCategory?.name)
                    ?: menuController.menuConfigStorage
                            .findNavigationItemTitleByType(NavigationItem.MenuType.SHOP)
                            .let { if (it.isNullOrEmpty()) title else it }

    /**
     * A null parent is stored as well, so at the top level getParcelable in onViewCreated reads
     * back null.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null) = Bundle().apply {
        putParcelable(PARENT_CATEGORY_EXTRA, parentCategory)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not be
        // invoked, and the cart menu and counter would not appear.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false) as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        title = getString(R.string.SHOP_CATEGORIES)
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)
        // Must come after parentCategory is read. The same parent id is then passed on every
        // request, both here and in onRefresh.
        presenter = ShopCategoriesPresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        placeholder.setText(R.string.SHOP_COMING_SOON)
        placeholder.initLogo(menuController)
        initRecycler()
        // A request goes out only when the adapter has no items. Otherwise, the existing items are
        // just redrawn.
        if (recyclerAdapter.isEmpty()) {
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The cart counter is updated every time the menu is prepared, so it reflects the current
        // cart whenever the menu is shown again.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        placeholder.setColor(menuController.brandColor)
        // The shop template is read, but categories use a list layout for every template
        menuController.shopTemplate
        // The second argument tells the adapter whether this list is below the top level.
        recyclerAdapter = ShopCategoryAdapter(menuController, parentCategory != null)
        recycler.setHasFixedSize(true)
        // The placeholder is registered as the recycler's empty view, so it is shown while there
        // are no categories.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = recyclerAdapter
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so that a refresh still pending when the fragment is paused does not
        // leave it running.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter = presenter

    /**
     * The drawer is enabled only at the top level, that is, when there is no parent category or
     * its id is null.
     */
    override fun isDrawerEnabled() = parentCategory?.id == null

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestShopCategories(parentCategory?.id)
    }

    /**
     * A non-empty result replaces the adapter's items. An empty one shows the branded placeholder.
     */
    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false
        if (!shopCategories.isEmpty())
            recyclerAdapter.addAll(shopCategories)
        else
            placeholder.showBrand()
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Loaded items are kept on error. The placeholder appears only if nothing has been loaded.
        if (recyclerAdapter.isEmpty()) placeholder.showBrand()
        // context!! throws if the error arrives after the fragment has been detached.
        context!!.showErrorToast(errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }
}

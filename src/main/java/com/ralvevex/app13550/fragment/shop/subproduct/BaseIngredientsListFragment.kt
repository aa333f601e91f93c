/*
 * Lists a product's sub-products as ingredients, shows how many free components remain and adds
 * the product to the cart. The product arrives as a Parcelable in the arguments and feeds both the
 * SubProductAdapter and the free counter. Pressing add to cart opens the template's shopping
 * dialog. That dialog's events come back through EventBus, which is registered only between
 * onStart and onStop. Each event handler fills in the picked sub-products and adds the product
 * before it navigates. Subclasses supply the layouts and the toolbar title, and may change the
 * item spacing or the counter text.
 */
package com.ralvevex.app13550.fragment.shop.subproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13550.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app13550.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13550.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13550.model.shop.GoToCartEvent
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app13550.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13550.recycler.OnUpdateListener
import com.ralvevex.app13550.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app13550.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.preventMultipleClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener,
        OnUpdateListener, OnDrawerOptionEnabled {

    protected lateinit var menuController: MenuController
    /**
     * Set from the arguments in onViewCreated; any use before that throws for an uninitialised
     * lateinit.
     */
    private lateinit var product: ProductModel
    private lateinit var recyclerAdapter: SubProductAdapter

    private val freeCounterTv by view<TextView>(R.id.free_counter_text)
    private val recycler by view<RecyclerView>(R.id.sub_product_recycler)
    protected val addToCartBtn by view<Button>(R.id.add_to_cart_btn)

    protected abstract fun getLayoutId(): Int

    protected abstract fun getMenuLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The arguments must carry PRODUCT_EXTRA, as built by getArgumentsBundle, or the non-null
        // cast throws. It is read before initRecycler, which hands it to the adapter.
        product = arguments?.getParcelable<ProductModel>(PRODUCT_EXTRA) as ProductModel

        initRecycler()

        val appSettings = menuController.appConfigStorage.appSettings
        // With hidden prices or catalog mode the add button is hidden, though its listener is
        // still set below.
        if (appSettings.isPricesHidden || appSettings.isShopAsCatalog) {
            addToCartBtn.gone()
        }
        addToCartBtn.setOnClickListener(this)
        // Must run after initRecycler because it pushes the free state into recyclerAdapter.
        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so dialog and counter events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // A subclass may return null to add no decoration at all.
        createIngredientItemDecoration()?.let { recycler.addItemDecoration(it) }
    }

    protected open fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        return SpaceAfterItemsDecoration(
                resources.getDimension(R.dimen.cart_recycler_item_bottom_space).toInt())
    }

    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")
        val availableFreeComponents = product.availableFreeComponents()
        freeCounterTv.text = getFreeCounterText(availableFreeComponents)
        freeCounterTv.visibleIf(availableFreeComponents > 0)
        // Sub-products are offered for free while free components are still left
        val isNeedFree = availableFreeComponents > 0 && availableFreeComponents <= product.numberOfFreeComponents
        // For example, with numberOfFreeComponents 3 and 2 still available, isNeedFree is true.
        // With 0 available, or more available than numberOfFreeComponents, it is false, and the
        // adapter is told so.
        recyclerAdapter.updateSubProductFreeState(isNeedFree)
    }

    protected open fun getFreeCounterText(count: Int): CharSequence {
        return getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    /**
     * Called through OnUpdateListener. The full refresh is posted to the recycler's queue instead
     * of running inline, so it happens after the caller returns.
     */
    override fun update() {
        Timber.d("onActionButtonClicked")
        recycler.post({ recyclerAdapter.notifyDataSetChanged() })
    }

    override fun onClick(v: View) {
        Timber.d("onClick")
        v.preventMultipleClick()
        // The template decides which dialog subclass appears; it is shown with the child fragment
        // manager under the shared base TAG.
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product is added before leaving. Navigation then resets to the home page and opens
        // the shop categories from there.
        performAddProduct()
        val navigationController = menuController.navigationController
        navigationController.goHomePage()
        navigationController.goShopCategory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        // Same add-then-navigate order as the categories event, ending on the cart instead.
        performAddProduct()
        val navigationController = menuController.navigationController
        navigationController.goHomePage()
        navigationController.goMyCart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        // Refreshes the counter text and the adapter's free state whenever an
        // UpdateFreeCounterEvent is posted.
        updateSubCategoryFreeCounter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        performAddProduct()
    }

    private fun performAddProduct() {
        // Filled first so that addProduct receives the product together with its picked
        // sub-products.
        product.fillPickedSubProducts()
        val productCartManager = menuController.productCartManager
        productCartManager.addProduct(product)
    }

    protected abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager = menuController.productCartManager
        // Refreshes the cart counter in the menu each time the options menu is prepared.
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Subclasses build their arguments with this, under the same PRODUCT_EXTRA key that
     * onViewCreated reads.
     */
    protected fun getArgumentsBundle(productModel: ProductModel): Bundle {
        return Bundle().apply {
            putParcelable(PRODUCT_EXTRA, productModel)
        }
    }

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }
}

/*
 * Shows one shop product in detail: it loads the product by id, fills in title, description,
 * price, discount badge, related products and option picker, and handles cart, wish list, share,
 * chat and photo gallery actions. onViewCreated builds the presenter and asks it for the product.
 * The presenter answers through onProductInfoReceived, which stores productModel and calls
 * onProductReceived; for products with dimensions, that asks the presenter for them, and
 * onGetDimensionsSuccess then sets up the picker. The add-to-cart button opens sub-products or a
 * shopping dialog, and EventBus events from there put the product in the cart and navigate.
 * productModel must be set before any click handler or lazy flag that reads it runs.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app13550.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13550.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13550.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13550.model.shop.DimensionsModel
import com.ralvevex.app13550.model.shop.Discountable
import com.ralvevex.app13550.model.shop.GoToCartEvent
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app13550.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13550.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app13550.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app13550.model.tool.ProductCartManager
import com.ralvevex.app13550.model.tool.ShareMessageBuilder
import com.ralvevex.app13550.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app13550.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app13550.recycler.util.initPriceProductDetails
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.ShareHelper
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13550.util.preventMultipleClick
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.view.ItemPickerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Abstract base for product detail screens. Subclasses supply the layout, menu, wish icons, title
 * handling, picker visibility and gallery position; the presenter reports results back through the
 * contract's View methods.
 */
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    companion object {
        /**
         * Argument key written by getArgumentsBundle and read back in onViewCreated.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
        /**
         * Matched in onActivityResult so that only the gallery's result moves the current item.
         */
        private const val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 1
    }

    /**
     * Set in onProductInfoReceived. If onViewCreated runs again on the same instance, the stored
     * productModel is rendered again instead of being requested a second time.
     */
    private var isDataLoaded = false
    /**
     * Stays false until onProductReceived computes it. onProductInfoReceived runs initAddToCartUi
     * after onProductReceived, so the button logic sees the computed value.
     */
    private var isPriceHidden = false

    /**
     * The hosting activity, cast in onCreate. Any other host type makes that cast throw.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned only in onProductInfoReceived; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var productModel: ProductModel

    private lateinit var presenter: BaseProductDetailsContract.Presenter
    private lateinit var productCartManager: ProductCartManager
    /**
     * Replaced on every share click and kept so that permission results and onPause can reach the
     * current share.
     */
    private var shareHelper: ShareHelper? = null

    protected val itemPickerView by view<ItemPickerView>(R.id.item_picker)
    protected val addToCartBtn by view<Button>(R.id.add_to_car_button)
    protected val discountBadgeTv by view<TextView>(R.id.discountBadgeTv)
    private val progressView by view<View>(R.id.product_details_progress_view)
    private val contentView by view<View>(R.id.content)
    private val propositionRv by view<RecyclerView>(R.id.propositions_recycler)
    private val outOfStockTv by view<TextView>(R.id.out_of_stock_tv)
    private val productTitleTv by view<TextView>(R.id.product_title)
    private val oldPriceTv by view<TextView>(R.id.old_price)
    private val productPriceTv by view<TextView>(R.id.product_price)
    private val wishFab by view<ImageView>(R.id.product_details_wish_btn)
    private val shareFab by view<View>(R.id.product_details_share_btn)
    private val propositionTitleTv by view<TextView>(R.id.our_proposition_title)
    private val chatBtn by view<View>(R.id.chat_btn)

    /**
     * setWishButton picks one of these two drawables from productModel.isWished.
     */
    protected abstract val wishPressedIcon: Drawable?
    protected abstract val wishIcon: Drawable?

    protected abstract fun setTitle(title: String)

    /**
     * initOutOfStock reads this to show or hide the option picker.
     */
    protected abstract val isPickerVisible: Boolean

    /**
     * Receives the photo position that the fullscreen gallery returns.
     */
    protected abstract fun setCurrentItem(position: Int)

    protected abstract fun getLayoutId(): Int
    protected abstract fun getMenuLayoutId(): Int

    /**
     * When the product has dimensions, every picker option must be chosen first; otherwise an
     * error toast shows and nothing else happens.
     */
    private val onAddToCartClickListener = View.OnClickListener { v ->
        v.preventMultipleClick()
        if (productModel.hasAnyDimension && !itemPickerView.isAllOptionsSelected) {
            context!!.showErrorToast(R.string.CHOOSE_CHARACTERISTIC)
            return@OnClickListener
        }

        // Products with components go to the sub-product screen, and all others open the shopping
        // dialog.
        if (productModel.hasComponents) {
            goToIngredients()
        } else {
            showShoppingPopup()
        }
    }

    /**
     * Lazy, so it is computed once on first read; a currency that changes later is not noticed.
     */
    private val isCurrencyAvailable: Boolean by lazy {
        menuController.currency != null
    }

    /**
     * Also lazy and built from productModel, so the first read must come after
     * onProductInfoReceived. initOutOfStock and onGetDimensionsSuccess both read it after that
     * point.
     */
    protected val isOutOfStock: Boolean by lazy {
        productModel.isOutOfStock()
    }

    override fun isDrawerEnabled() = false

    /**
     * In catalog mode, initAddToCartButton hides the add-to-cart button.
     */
    private val isShopAsCatalog: Boolean by lazy {
        menuController.appConfigStorage.appSettings.isShopAsCatalog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        productCartManager = menuController.productCartManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built on each view creation and gets this fragment as its view.
        presenter = BaseProductDetailsPresenter(this, menuController)
        itemPickerView.setupPickerMode(menuController.shopTemplate)

        // With no arguments the id falls back to 0, and that value is still passed to
        // requestProductInfo.
        val productId = if (arguments != null) {
            arguments!!.getInt(PRODUCT_ID_EXTRA)
        } else {
            0
        }

        // Listeners are attached on every view creation, before any product data arrives.
        initViewClickListeners()
        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    private fun initViewClickListeners() {
        chatBtn.setOnClickListener { onChatClicked() }
        shareFab.setOnClickListener { onShareClicked() }
        wishFab.setOnClickListener { onWishListClicked() }
        itemPickerView.setOnClickListener {
            itemPickerView.showPicker(fragmentManager)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager = menuController.productCartManager
        // On each menu preparation the menu goes to the cart manager's updateCounter together with
        // the controller.
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Because of this pairing, the cart and category events below are handled only between
        // onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels any share task still running when the screen pauses.
        shareHelper?.attemptCancelTask()
    }

    override fun getPresenter() = presenter

    /**
     * Final, so subclasses hook into onProductReceived instead. The order matters: the product is
     * synced with the cart before it is stored, setupComponentFreeStatus runs before the views are
     * filled, and onProductReceived sets isPriceHidden before initAddToCartUi reads it.
     */
    final override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        product.setupComponentFreeStatus()
        shareFab.visible()
        onProductReceived()
        initAddToCartUi()
        setTitle(product.name)
        // Products with no dimensions, or out of stock, get their product-level price here. All
        // others get a price once onGetDimensionsSuccess has chosen a dimension.
        if (!productModel.hasAnyDimension || product.isOutOfStock()) {
            itemPickerView.gone()
            initPriceProductDetails(isPriceHidden, productModel, menuController, productPriceTv, oldPriceTv)
        }
    }

    /**
     * Open hook that fills the common views. Overrides should call it so that the progress view is
     * hidden and the dimensions are requested.
     */
    protected open fun onProductReceived() {
        progressView.gone()
        contentView.visible()
        wishFab.visible()
        setWishButton(productModel.isWished)

        // Layouts may leave out the description view; the safe call then skips this block. A null
        // simple description shows the NO_DESCRIPTION text instead.
        view!!.findViewById<TextView>(R.id.productDescription)?.let {
            it.text = productModel.simpleDescription() ?: it.context.getString(R.string.NO_DESCRIPTION)
            it.makeTextViewWithHyperlink()
        }

        productTitleTv.text = productModel.name
        // For example, if the app setting leaves prices visible but the controller has no
        // currency, prices are still hidden.
        isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden || !isCurrencyAvailable

        initPropositions()
        showDiscountBadgeIfNeed(productModel)
        // Starts the async dimension request, which is answered by onGetDimensionsSuccess.
        if (productModel.hasAnyDimension) {
            presenter.getDimensions(productModel)
        }
    }

    /**
     * With dimensions, the badge follows the lowest-price dimension for the current currency. If
     * there is no such dimension, the badge is hidden. If there is one but it has no discount, the
     * let block returns Unit, so the elvis branch does not run and the badge is left as it was.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel) {
        if (model.hasAnyDimension) {
            model.lowestPriceDimension(menuController.currency.id)?.let {
                if (it.isDiscounted) {
                    showDiscountView(it.discount.toInt())
                }
            } ?: discountBadgeTv.gone()
        } else {
            if (model.isDiscounted) {
                showDiscountView(model.discount.toInt())
            } else {
                discountBadgeTv.gone()
            }
        }
    }

    private fun showDiscountView(discount: Int) {
        discountBadgeTv.visible()
        // The discount is cut to an integer before it is formatted, so 15.7 shows as 15.
        discountBadgeTv.text = discountBadgeTv.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

    /**
     * Sets up a horizontal list of proposed products, or hides both the list and its title when
     * there are none.
     */
    private fun initPropositions() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet

        if (productsForSet.isEmpty() && additionalProducts.isEmpty()) {
            propositionRv.gone()
            propositionTitleTv.gone()
        } else {
            val adapter = ProposeProductAdapter(menuController)
            propositionRv.setHasFixedSize(true)
            propositionRv.layoutManager = LinearLayoutManager(propositionRv.context, RecyclerView.HORIZONTAL, false)
            propositionRv.adapter = adapter
            val itemMargin = propositionRv.resources.getDimension(R.dimen.proposition_recycler_item_margin).toInt()
            propositionRv.addItemDecoration(StartEndSpacesItemDecoration(itemMargin))
            // Products for the set take priority. With 2 set products and 5 additional ones, only
            // the 2 set products are shown.
            adapter.addAll(if (!productsForSet.isEmptyOrNullCollection()) productsForSet else additionalProducts)
        }
    }

    /**
     * Returns false and clears pickedDimension when the chosen dimension is out of stock.
     * Otherwise, for products with dimensions, it raises that dimension's quantityInCart by one (2
     * becomes 3) and stores it as pickedDimension. Callers add to the cart or navigate only on
     * true.
     */
    private fun prepareProductForCart(): Boolean {
        if (isDimensionOutOfStock()) {
            context!!.showToast(R.string.OUT_OF_STOCK, ToastType.ERROR, 0)
            productModel.pickedDimension = null
            return false
        }

        if (productModel.hasAnyDimension) {
            val pickedDimension = itemPickerView.selectedDimension
            pickedDimension.quantityInCart = pickedDimension.quantityInCart.plus(1)
            productModel.pickedDimension = pickedDimension
        }
        return true
    }

    /**
     * Only products with dimensions can be out of stock here; it looks at the dimension now
     * selected in the picker.
     */
    private fun isDimensionOutOfStock(): Boolean {
        if (productModel.hasAnyDimension) {
            val pickedDimension = itemPickerView.selectedDimension
            if (pickedDimension.isOutOfStock()) {
                return true
            }
        }
        return false
    }

    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    /**
     * The result goes into both the chat message and the share text, so both show the same price.
     */
    private fun currentFormattedPrice(): String {
        // If the product is out of stock, has no dimensions, not every option is chosen, or no
        // dimension is picked, the product's own price is used. Otherwise pickedDimension is cast
        // to Discountable.
        val formattedPrice = if (productModel.isOutOfStock() || !dimensionsExists() || !itemPickerView.isAllOptionsSelected ||
            productModel.pickedDimension == null) {
            formatPrice(menuController.currency, productModel)
        } else {
            formatPrice(menuController.currency, productModel.pickedDimension as Discountable)
        }
        return formattedPrice
    }

    /**
     * The out-of-stock label and the picker are shown or hidden here; onProductInfoReceived may
     * then hide the picker again.
     */
    private fun initOutOfStock() {
        outOfStockTv.visibleIf(isOutOfStock)
        itemPickerView.visibleIf(isPickerVisible)
    }

    private fun initAddToCartButton() {
        // Any one of the three conditions hides the button, and in that case no click listener is
        // attached.
        if (isPriceHidden || isOutOfStock || isShopAsCatalog) {
            addToCartBtn.gone()
        } else {
            addToCartBtn.visible()
            addToCartBtn.setOnClickListener(onAddToCartClickListener)
        }
    }

    private fun dimensionsExists(): Boolean {
        return productModel.hasAnyDimension
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // Sharing may ask for permissions, so the result goes to the current share helper if there
        // is one.
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Builds a message from the product and its current price. A user with an account goes to the
     * admin chat room with it; anyone else goes to sign-in.
     */
    private fun onChatClicked() {
        val chatMessage = ProductChatMessageBuilder.build(context!!, productModel, currentFormattedPrice())
        val navigator = menuController.navigationController
        if (menuController.accountManager.isAccountExist()) {
            navigator.goAdminChatRoom(chatMessage)
        } else {
            navigator.goLoginSignIn()
        }
    }

    private fun onShareClicked() {
        Timber.d("onShareClicked")
        shareFab.preventMultipleClick()
        val appConfig = menuController.appConfigStorage.appSettings
        val text = ShareMessageBuilder.createShareProductMessage(context!!,
            appConfig.shareConfig,
            productModel,
            currentFormattedPrice())

        // A new helper is built on each click, and the reference to the earlier one is dropped.
        shareHelper = ShareHelper(this, text, null, null, menuController.appConfigStorage.appBrand)
        shareHelper?.share()
    }

    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        wishFab.preventMultipleClick()
        // The flag is read before toggleWishListButton flips it. A wished product (true) therefore
        // shows the unwished icon at once and sends a removal request.
        val isWished = productModel.isWished
        toggleWishListButton()
        val productId = productModel.id
        if (isWished) {
            presenter.requestRemoveFromWishList(productId)
        } else {
            presenter.requestAddToWishList(productId)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * Also reachable by the presenter through the contract. It flips the flag, redraws the icon
     * and posts a sticky event carrying the product, so EventBus subscribers that register later
     * still receive the latest state.
     */
    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)
        EventBus.getDefault().postSticky(WishButtonClickedEvent(productModel))
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")

        // An out-of-stock product keeps its hidden picker and product-level price, which
        // onProductInfoReceived already set.
        if (isOutOfStock) return
        // This may be null. Then the picker gets null options, pickedDimension becomes null, and
        // currentFormattedPrice falls back to the product price.
        val selectedDimension = productModel.firstAvailableDimension()
        itemPickerView.initPicker(productModel, dimensionsModels, this)
        itemPickerView.updateAvailableValue(selectedDimension?.options)
        productModel.pickedDimension = selectedDimension
        initPriceProductDetails(isPriceHidden, productModel, menuController, selectedDimension, productPriceTv, oldPriceTv)
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position $position")
        // The shop template builds the gallery intent from the product files and the tapped
        // position; the tapped image is passed on for the activity options.
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(context!!, productModel.files, position)
        startActivityForResult(intent, FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
            BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The returned "POSITION_EXTRA" defaults to 0. A successful result is expected to
            // carry data.
            setCurrentItem(data!!.getIntExtra("POSITION_EXTRA", 0))
        }
    }

    /**
     * Called through the contract so that the price shown follows the given dimension, which may
     * be null.
     */
    override fun updatePrice(dimension: Dimension?) {
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension, productPriceTv, oldPriceTv)
    }

    /**
     * If the chosen dimension is out of stock, nothing happens. Otherwise the product goes into
     * the cart, and navigation goes to the home page and then to the shop category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            val navigationController = menuController.navigationController
            navigationController.goHomePage()
            navigationController.goShopCategory()
        }
    }

    /**
     * Same steps as the category handler, but it ends on the cart screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            val navigationController = menuController.navigationController
            navigationController.goHomePage()
            navigationController.goMyCart()
        }
    }

    /**
     * The dialog comes from the shop template and is shown in the child fragment manager under its
     * TAG.
     */
    private fun showShoppingPopup() {
        menuController.shopTemplate.createShoppingDialogFragment()
            .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    /**
     * Navigation happens only after prepareProductForCart succeeds, so sub-products see the
     * updated pickedDimension.
     */
    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        if (prepareProductForCart()) {
            menuController.navigationController.goSubProducts(productModel)
        }
    }

    /**
     * For subclasses building their arguments. The key matches what onViewCreated reads, and an id
     * that is never set reads back as 0.
     */
    protected fun getArgumentsBundle(productId: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt(PRODUCT_ID_EXTRA, productId)
        return bundle
    }
}

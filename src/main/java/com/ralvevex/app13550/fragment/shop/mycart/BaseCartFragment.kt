/*
 * Shows the cart held by the menu controller's cart manager as a list with a total-price line, and
 * leaves layout, title and the empty state to subclasses. onViewCreated creates the presenter,
 * takes the cart list, styles and wires the checkout and continue-shopping buttons, then fills the
 * recycler and the total. The adapter and the price sum both read that one list, so after any
 * change update reruns the empty check, the total and a full adapter refresh. Wish clicks and
 * component removals arrive as EventBus events, received only between onStart and onStop.
 */
package com.ralvevex.app13550.fragment.shop.mycart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13550.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app13550.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseCartFragment : BaseFragment(), CartContract.View {

    companion object {
        private val TAG = BaseCartFragment::class.java.simpleName

        fun getTAG() = TAG
    }

    private val recycler: RecyclerView by view(R.id.my_cart_recycler)
    private val totalPriceView: TextView by view(R.id.total_price)
    /**
     * Protected so subclasses can hide it, as the empty-view handler does.
     */
    protected val checkout: Button by view(R.id.checkout)
    private val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)

    private lateinit var presenter: CartContract.Presenter
    /**
     * Holds the list returned by the cart manager in onViewCreated. The adapter and calcTotalPrice
     * read this same object.
     */
    private lateinit var cart: ArrayList<ProductModel>
    private lateinit var recyclerAdapter: CartProductAdapter

    protected lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast requires the host activity to be a MenuActivity; any other host throws
        // ClassCastException here.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // These lateinit fields must be set before onStart registers for events, which in the
        // fragment lifecycle always follows onViewCreated.
        presenter = CartPresenter(this, menuController)
        cart = menuController.productCartManager.cart()
        Timber.d("onViewCreated, cart %s", cart)
        // Animations are off; every change goes through notifyDataSetChanged, which rebinds all
        // rows.
        recycler.itemAnimator = null
        val shopTemplate = menuController.shopTemplate
        // activity!! throws if the fragment is detached. setOnClickListener replaces any earlier
        // listener, so the navigation actions below win over one the template may set.
        shopTemplate.initCartCheckoutButton(activity!!, checkout, menuController)
        shopTemplate.initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)
        checkout.setOnClickListener {
            menuController.navigationController.goFinalize()
        }
        continueShoppingBtn.setOnClickListener {
            menuController.navigationController.goShopCategory()
        }
        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        // The lambda lets the adapter trigger update, which recomputes the empty state and total
        // from the shared list.
        recyclerAdapter = CartProductAdapter(cart, menuController, { update() })
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // Subclasses can change the spacing through getBottomPaddingRes. The pixel size is
        // truncated to Int, so 12.6 becomes 12.
        recycler.addItemDecoration(SpaceAfterItemsDecoration(recycler.resources.getDimension(getBottomPaddingRes()).toInt()))
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop. EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // showEmptyIfNeed only ever shows the empty layout; nothing in this class hides it again.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun setTitle(title: String)
    protected abstract fun showEmptyView()

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the host activity's menu group while the cart is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    protected open fun getBottomPaddingRes(): Int = R.dimen.cart_recycler_item_bottom_space

    /**
     * Called from the adapter callback and after a component is removed.
     */
    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    private fun setTotalPrice() {
        val productCount = cart.size
        val totalPrice = calcTotalPrice()
        // productCount is the number of cart entries, not summed quantities. With 3 entries
        // totalling 12.5, the format gets "3", the plural form for 3, and 12.5 formatted in the
        // current currency.
        totalPriceView.text = String.format(getString(R.string.TOTAL_PRODUCT_PRICE),
                productCount.toString(),
                resources.getQuantityString(R.plurals.ITEM, productCount),
                formatPrice(menuController.currency, totalPrice))
    }

    private fun calcTotalPrice(): Double {
        // Each product gives its own total for the current currency id; an empty cart sums to 0.0.
        return cart.sumByDouble { it.totalPrice(menuController.currency.id) }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun toggleWishListButton(productId: Int) {
        // Flips isWished on every entry with this id, so duplicate entries all change. No
        // presenter request is made here.
        cart.filter { it.id == productId }.forEach { it.isWished = !it.isWished }
        recyclerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        // The state is read before anything changes and picks the request: a wished product is
        // removed from the wish list, otherwise added. Matching cart entries are set to the
        // opposite of this state rather than toggled one by one, so they all end equal.
        val isWished = product.isWished
        cart.filter { it.id == product.id }.forEach { it.isWished = !isWished }
        recyclerAdapter.notifyDataSetChanged()
        if (isWished) {
            presenter.requestRemoveFromWishList(product.id)
        } else {
            presenter.requestAddToWishList(product.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        // Both fields go through !!, so a null product or component throws NullPointerException
        // before update runs.
        menuController.productCartManager.removeComponent(event.product!!, event.component!!)
        update()
    }

}

/*
 * Base screen for one purchase's details: id, date, product rows, shipping, discount and total.
 * Subclasses supply the layout, the string and drawable resources, the toolbar handling, and the
 * shipping and discount text. After the view is created, it reads the purchase id from the
 * arguments and sets up the toolbar and recycler. It then asks a presenter backed by the host's
 * account repository for the purchase. A result fills the views, while an error shows a toast.
 */
package com.ralvevex.app13550.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13550.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.getDefaultDate
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    private val purchaseId: TextView by view(R.id.purchase_id)

    private val purchaseDate: TextView by view(R.id.purchase_date)

    private val totalPrice: TextView by view(R.id.purchase_total_price)

    private val shippingPrice: TextView by view(R.id.shipping_price)

    private val discountAmount: TextView by view(R.id.discount_amount)

    protected val toolbar: Toolbar by view(R.id.toolbar)

    private val recycler: RecyclerView by view(R.id.purchase_recycler)

    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)

    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter

    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter

    /**
     * Holds the host activity, cast on attach; the host must implement MenuController or the cast
     * throws. It is protected so subclasses can reach it.
     */
    protected lateinit var menuController: MenuController

    override fun getPresenter(): BaseMyPurchaseInfoContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // This local Int shadows the purchaseId TextView for the rest of the method. arguments!!
        // throws if the fragment has no bundle, and getInt yields 0 if the key is absent;
        // getArgumentsBundle builds the expected bundle.
        val purchaseId = arguments!!.getInt(PURCHASE_ID_EXTRA)

        // Toolbar and recycler are set up before the request, because the response path writes
        // into recyclerAdapter.
        initToolbar()
        initRecycler()

        presenter = BaseMyPurchaseInfoPresenter(this, menuController.myAccountRepository)
        presenter.requestPurchaseProduct(purchaseId)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun getOrderIdStringRes(): Int

    protected abstract fun getOrderDateStringRes(): Int

    protected abstract fun getDrawableDividerId(): Int

    protected abstract fun initToolbar()

    protected abstract fun setToolbarTitle(title: String?)

    override fun isDrawerEnabled() = false

    private fun initRecycler(): RecyclerView {
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        val drawable = ContextCompat.getDrawable(recycler.context, getDrawableDividerId())
        recycler.addItemDecoration(LineDividerItemDecorator(drawable))
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        recycler.adapter = recyclerAdapter
        return recycler
    }

    /**
     * Open so subclasses can extend it; it relies on initRecycler having assigned recyclerAdapter.
     * The id and date lines are format resources filled with their values, so a resource like
     * "Order %1$d" with id 42 gives "Order 42".
     */
    protected open fun initContent(model: PurchaseModel) {
        recycler.visible()
        purchaseId.text = getString(getOrderIdStringRes(), model.id)
        purchaseDate.text = getString(getOrderDateStringRes(), getDefaultDate(model.orderedDate))
        recyclerAdapter.setModelList(model.products)
        val currency = model.currency
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)
        // The total is model.price formatted in the purchase currency, not a sum computed here
        // from shipping and discount.
        totalPrice.text = formatPrice(currency, model.price)
    }

    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency): String

    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency): String

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume, so the title is reapplied each time the screen comes back to the
        // foreground.
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Errors also switch the flipper to its content child; context!! throws if the fragment is
        // detached when this runs.
        viewFlipper.displayedChild = CONTENT_CHILD
        com.ralvevex.app13550.util.toast.showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

    companion object {

        val TAG: String = BaseMyPurchaseInfoFragment::class.java.simpleName

        /**
         * Protected so subclasses can read the same key; it is the only key getArgumentsBundle
         * writes.
         */
        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"

        /**
         * Index of the flipper child shown after any response, whether success or error.
         */
        private const val CONTENT_CHILD = 1

        fun getArgumentsBundle(purchaseId: Int): Bundle {
            val args = Bundle()
            args.putInt(PURCHASE_ID_EXTRA, purchaseId)
            return args
        }
    }
}

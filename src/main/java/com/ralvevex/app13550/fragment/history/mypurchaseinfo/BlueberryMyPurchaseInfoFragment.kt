/*
 * Blueberry-styled screen for a single purchase, built on BaseMyPurchaseInfoFragment. The base
 * class calls the overrides here for toolbar setup, layout, divider and string resources.
 * initContent adds one summary line that combines the item count and the formatted total. Shipping
 * and discount amounts come back already wrapped in their labelled strings.
 */
package com.ralvevex.app13550.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13550.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val statusBar by view<View>(R.id.status_bar)
    private val purchaseTotalInfo by view<TextView>(R.id.purchase_total_info)

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is assigned as-is, which clears the toolbar title.
        toolbar.title = title
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)
        // The size of the products list is the item count, not a sum of quantities; three products
        // give a count of 3.
        val productsCount = model.products.size
        // The count is passed twice to getQuantityString: once to pick the plural form and once as
        // its format argument. The result and the formatted price fill TOTAL_PURCHASE_INFO.
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO, resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount), formatPrice(model.currency, model.price))
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency) = getString(R.string.SHIPPING_WITH_TEXT, formatPrice(currency, model.shipmentPrice))

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency) = getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(currency, model.discount))

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_blueberry

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_blueberry

    override fun getOrderDateStringRes() = R.string.ORDER_DATE_WITH_TEXT

    override fun getOrderIdStringRes() = R.string.ORDER_ID_WITH_NUMBER

    companion object {
        /**
         * A purchase id of 0 is still packed into the arguments bundle.
         */
        fun newInstance(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
            val fragment = BlueberryMyPurchaseInfoFragment()
            fragment.arguments = getArgumentsBundle(purchaseId)
            return fragment
        }
    }
}

/*
 * Substance-styled screen for a single purchase, built on BaseMyPurchaseInfoFragment. The base
 * class calls the overrides here for toolbar setup, layout, divider and string resources. Unlike
 * the Blueberry variant, item count and total price go into two separate TextViews. Shipping and
 * discount are returned as bare formatted amounts with no label text.
 */
package com.ralvevex.app13550.fragment.history.mypurchaseinfo

import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val productsCount by view<TextView>(R.id.products_count)
    private val purchasePrice by view<TextView>(R.id.purchase_price)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String?) {
        // Null titles are ignored, so the Substance toolbar keeps whatever title it showed before.
        title?.let { substanceToolbar.setTitle(it) }
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)
        val productsCount = model.products.size
        // The local count shadows the productsCount view, so this.productsCount is needed to reach
        // the TextView. The count is passed twice: once to pick the plural form, once as its
        // argument.
        this.productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount)
        // The total uses the purchase's own currency, not a Currency argument like the shipping
        // and discount overrides.
        purchasePrice.text = formatPrice(model.currency, model.price)
    }

    /**
     * Returns only the formatted shipment price; any label is left to the layout.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency) = formatPrice(currency, model.shipmentPrice)

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency) = formatPrice(currency, model.discount)

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_substance

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_substance

    override fun getOrderDateStringRes() = R.string.DATE_WITH_TEXT

    override fun getOrderIdStringRes() = R.string.ID_WITH_NUMBER

    companion object {
        /**
         * The fragment is created empty and gets the purchase id only through its arguments
         * bundle.
         */
        fun newInstance(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
            val fragment = SubstanceMyPurchaseInfoFragment()
            fragment.arguments = getArgumentsBundle(purchaseId)
            return fragment
        }
    }
}

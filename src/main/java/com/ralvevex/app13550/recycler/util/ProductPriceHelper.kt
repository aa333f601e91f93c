/*
 * Fills price text views for product lists and product details. Each entry point hides the price
 * view and stops when prices are hidden. Otherwise it picks a price source, either a dimension or
 * the product itself. That source goes to updatePrice, which shows one price and hides the
 * old-price view, or to updateDiscountPrice, which shows the regular price struck through and then
 * the discounted price. getValidCurrency supplies a currency that appears in the configured list.
 */
package com.ralvevex.app13550.recycler.util

import android.graphics.Paint
import android.widget.TextView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.Priceable
import com.ralvevex.app13550.model.settings.Currency
import com.ralvevex.app13550.model.shop.Discountable
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.formatPrice
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible

/**
 * The start-from label is made visible only in the dimension branch, when dimension prices differ.
 * It is hidden only in the discount branch without dimensions, when the prices match.
 */
fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel, currency: Currency,
                          startFromLabel: TextView?, priceView: TextView, oldPriceView: TextView?) {
    val sameLowestPrice = model.isDimensionPriceSame(currency.id)
    if (isPriceHidden) {
        priceView.gone()
        return
    }

    if (model.hasAnyDimension) {
        if (startFromLabel != null && !sameLowestPrice) {
            startFromLabel.visible()
        }
        // The picked dimension wins, else the first in the list; an empty non-null list makes
        // first() throw.
        val dimension: Dimension? = model.pickedDimension
                ?: model.dimensions?.first()

        dimension?.let { dim: Dimension ->
            if (dim.isDiscount) {
                updateDiscountPrice(oldPriceView, priceView, currency, dim, dim)
            } else {
                updatePrice(oldPriceView, priceView, currency, dim)
            }
        } ?: run {
            // Reached only when nothing is picked and the list is null; the !! throws if no
            // lowest-priced dimension exists for the currency.
            val cheapestDimension: Dimension = model.lowestPriceDimension(currency.id)!!
            updatePrice(oldPriceView, priceView, currency, cheapestDimension)
        }

    } else if (model.isDiscount) {
        if (sameLowestPrice) {
            startFromLabel?.gone()
        }
        updateDiscountPrice(oldPriceView, priceView, currency, model, model)
    } else {
        updatePrice(oldPriceView, priceView, currency, model)
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController, dimension: Dimension?,
                            priceView: TextView, oldPriceView: TextView?) {
    val currency = menuController.getValidCurrency()

    if (isPriceHidden) {
        priceView.gone()
        return
    }

    // A supplied dimension is used only when the product has dimensions; otherwise the
    // product-level price applies.
    if (model.hasAnyDimension && dimension != null) {
        if (dimension.isDiscount) {
            updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
        } else {
            updatePrice(oldPriceView, priceView, currency, dimension)
        }
    } else if (model.isDiscount) {
        updateDiscountPrice(oldPriceView, priceView, currency, model, model)
    } else {
        updatePrice(oldPriceView, priceView, currency, model)
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            priceView: TextView, oldPriceView: TextView) {
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

/**
 * Keeps the controller's currency when its id appears in the available list, else returns the
 * first available one. For example, a current id of 3 with available ids 1 and 2 returns the
 * currency with id 1. An empty list makes first() throw.
 */
fun MenuController.getValidCurrency(): Currency {
    var currencyIsValid = false
    val currency = this.currency
    val availableCurrencies = appConfigStorage.availableCurrencies
    if (!availableCurrencies.isNullOrEmpty()) {
        availableCurrencies
                .filter { it.id == currency.id }
                .forEach { _ -> currencyIsValid = true }
    }
    return if (currencyIsValid) {
        currency
    } else {
        availableCurrencies.first()
    }
}

private fun updatePrice(priceOldTv: TextView?, priceTv: TextView, currency: Currency, priceable: Priceable) {
    priceOldTv?.gone()
    priceTv.text = formatPrice(currency, priceable.price(currency.id))
}

private fun updateDiscountPrice(priceOldTv: TextView?, priceTv: TextView, currency: Currency, priceable: Priceable, discountable: Discountable) {
    if (priceOldTv != null) {
        priceOldTv.visible()
        // The strike-through flag is added to the existing paint flags and is never cleared here.
        priceOldTv.paintFlags = priceOldTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        priceOldTv.text = formatPrice(currency, priceable.price(currency.id))
    }
    priceTv.text = formatPrice(currency, discountable.discountedPrice(currency.id))
}

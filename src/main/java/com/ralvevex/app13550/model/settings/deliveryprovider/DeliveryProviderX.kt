package com.ralvevex.app13550.model.settings.deliveryprovider

/**
 * Each lookup uses the first entry for the currency; a provider without prices in that currency
 * gives 0.0.
 */
private fun DeliveryProvider.priceIn(currencyId: Int): ShipmentPrice? =
        shipmentPrices?.firstOrNull { it.currencyId == currencyId }

fun DeliveryProvider.shippingPrice(currencyId: Int): Double = priceIn(currencyId)?.price ?: 0.0

fun DeliveryProvider.minimumPriceForThisShipping(currencyId: Int): Double = priceIn(currencyId)?.minimumPrice ?: 0.0

fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double = priceIn(currencyId)?.minPriceForFreeShipping ?: 0.0

package com.ralvevex.app13550.model.shop.purchase.purchasemodel

import com.ralvevex.app13550.model.history.PurchaseAppProduct
import com.ralvevex.app13550.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A past purchase. Amounts are in currency. status: 0 new, 1 in progress, 2 delivered,
 * 3 returned.
 */
data class PurchaseModel(
    val id: Int,
    val orderedDate: LocalDateTime,
    val status: Int,
    val currency: Currency,
    val price: Double,
    val shipmentPrice: Double,
    val discount: Double,
    val products: List<PurchaseAppProduct>
)

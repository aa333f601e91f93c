package com.ralvevex.app13550.model.shop.purchase.purchaserequestmodel

import com.ralvevex.app13550.model.shop.purchase.purchasedelivery.PurchaseDelivery

/**
 * Body of a purchase request, as built by PurchaseRequestBuilder. paymentType is a
 * PurchasePaymentType value and paymentProvider a PaymentProviderType value, -1 when none is
 * chosen.
 */
class PurchaseRequestModel(
    val products: List<PurchaseProduct>,
    val delivery: PurchaseDelivery?,
    val comment: String?,
    val couponCode: String?,
    val createAsNewClient: Boolean,
    val paymentType: Int,
    val paymentProvider: Int
) {

    /**
     * One cart entry: the product, its picked dimension if any, its units and its picked
     * components.
     */
    class PurchaseProduct(
        val productId: Int,
        val dimensionId: Int?,
        val quantity: Int,
        val components: List<PurchaseComponent>
    )

    /**
     * A picked component with its free and paid units per product unit.
     */
    class PurchaseComponent(
        val productId: Int,
        val freeQuantity: Int,
        val paidQuantity: Int
    )
}

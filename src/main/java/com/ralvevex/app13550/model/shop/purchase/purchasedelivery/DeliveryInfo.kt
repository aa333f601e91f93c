package com.ralvevex.app13550.model.shop.purchase.purchasedelivery

/**
 * The buyer's contact details for a purchase.
 */
class DeliveryInfo(
    val firstName: String,
    val lastName: String,
    val phone: String,
    val email: String
)

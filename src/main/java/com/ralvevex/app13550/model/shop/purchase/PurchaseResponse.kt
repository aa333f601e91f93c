package com.ralvevex.app13550.model.shop.purchase

/**
 * The server's answer to a purchase or a paid booking. A redirectUrl or parameters mean payment
 * is still due on the provider's page.
 */
data class PurchaseResponse(
    val paymentProviderType: PaymentProviderType = PaymentProviderType.NONE,
    val redirectUrl: String? = null,
    val parameters: Map<String, String>? = null
)

package com.ralvevex.app13550.model.shop.purchase

/**
 * A payment provider the user can pick for card payment, with its display name.
 */
data class PaymentProvider(
    val type: PaymentProviderType = PaymentProviderType.NONE,
    val name: String = ""
)

package com.ralvevex.app13550.model.settings

import com.ralvevex.app13550.model.shop.purchase.PaymentProvider

/**
 * Feature flags and shop/booking settings of the app, stored as one JSON object by
 * AppConfigStorage. The flags read through isXxx() functions keep their value in a private field.
 */
data class AppSettings(
        val shareConfig: ShareConfig = ShareConfig(),
        val sharedUrl: String? = null,
        val canUserPostFeed: Boolean = false,
        val hideCommentsAndLikes: Boolean = false,
        val hasPurchaseFeedback: Boolean = false,
        val isShopAvailable: Boolean = false,
        val isBookingAvailable: Boolean = false,
        val isPricesHidden: Boolean = false,
        val isShopAsCatalog: Boolean = false,
        val isCashPaymentAvailable: Boolean = false,
        val isCreditCardPaymentAvailable: Boolean = false,
        val paymentProviders: List<PaymentProvider> = emptyList(),
        /**
         * How long before an appointment it can still be declined, in milliseconds.
         */
        val bookingCancellationTimeMs: Long = 0,
        private val albumsOnlyShown: Boolean = false,
        private val deliveryPaymentAvailable: Boolean = false,
        private val pickFromStoreAvailable: Boolean = false,
        private val shopAvailableAllTime: Boolean = false
) {

    /**
     * True opens the gallery on its album list instead of the flat file list.
     */
    fun isAlbumsOnlyShown(): Boolean = albumsOnlyShown

    /**
     * Home delivery can be chosen at checkout (it is offered only if a delivery provider fits).
     */
    fun isDeliveryPaymentAvailable(): Boolean = deliveryPaymentAvailable

    fun isPickFromStoreAvailable(): Boolean = pickFromStoreAvailable

    /**
     * When false, a purchase is only accepted while the shop schedule says the shop is open.
     */
    fun isShopAvailableAllTime(): Boolean = shopAvailableAllTime
}

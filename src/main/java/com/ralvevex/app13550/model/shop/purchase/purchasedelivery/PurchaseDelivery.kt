package com.ralvevex.app13550.model.shop.purchase.purchasedelivery

import com.ralvevex.app13550.model.account.AccountAddress

/**
 * Delivery part of a purchase request. address and shipmentProviderId are set only for delivery.
 */
class PurchaseDelivery {
    var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED
    var address: AccountAddress? = null
    var shipmentProviderId: Int? = null
    var deliveryInfo: DeliveryInfo? = null
}

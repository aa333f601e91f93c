package com.ralvevex.app13550.model.shop.purchase.purchaserequestmodel

/**
 * How a purchase is paid. type is the value sent to the server; NOT_SELECTED is the screen's state
 * before a choice.
 */
enum class PurchasePaymentType(val type: Int) {
    NOT_SELECTED(0),
    CASH(1),
    CREDIT_CARD(2)
}

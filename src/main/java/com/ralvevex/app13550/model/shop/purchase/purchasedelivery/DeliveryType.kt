package com.ralvevex.app13550.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

/**
 * How a purchase reaches the buyer. NOT_SELECTED is the screen's state before a choice.
 */
enum class DeliveryType {
    @SerializedName("0")
    NOT_SELECTED,
    @SerializedName("1")
    DELIVERY,
    @SerializedName("2")
    PICK_FROM_STORE
}

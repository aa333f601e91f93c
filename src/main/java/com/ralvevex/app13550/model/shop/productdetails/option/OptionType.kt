package com.ralvevex.app13550.model.shop.productdetails.option

import com.google.gson.annotations.SerializedName

/**
 * The kind of a product option. COLOR options carry a colour string as their value; every other
 * kind carries text.
 */
enum class OptionType {
    @SerializedName("0")
    SIZE,
    @SerializedName("1")
    COLOR,
    @SerializedName("2")
    WEIGHT,
    @SerializedName("3")
    VOLUME,
    @SerializedName("4")
    WIDTH,
    @SerializedName("5")
    HEIGHT,
    @SerializedName("6")
    LENGTH,
    @SerializedName("7")
    DIAGONAL,
    @SerializedName("8")
    CUSTOM
}

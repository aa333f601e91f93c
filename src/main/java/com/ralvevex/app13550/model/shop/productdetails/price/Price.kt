/*
 * Holds one currency's price and flattens it into a Parcel as an int, then a double, which CREATOR
 * reads back in that same order.
 */
package com.ralvevex.app13550.model.shop.productdetails.price

import android.os.Parcel
import android.os.Parcelable

/**
 * A price in one currency.
 */
data class Price(
    val currencyId: Int = 0,
    val value: Double = 0.0
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: currencyId, then value.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Swapping these writes would make the Parcel constructor read the value's bytes as the
        // currency id.
        dest.writeInt(currencyId)
        dest.writeDouble(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = object : Parcelable.Creator<Price> {
            // Dimension reads its prices list through this, via
            // createTypedArrayList(Price.CREATOR).
            override fun createFromParcel(source: Parcel): Price = Price(source)
            override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
        }
    }
}

package com.ralvevex.app13550.model.shop.productdetails.dimension

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13550.model.Priceable
import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import com.ralvevex.app13550.model.tool.ShopPriceExtractor

/**
 * One purchasable variant of a product: a combination of options (e.g. size M, colour red) with its
 * own prices, discount and stock quantity. quantityInCart counts how many units of this variant
 * are already in the cart; it is kept outside the constructor, so equality ignores it.
 */
data class Dimension(
    val id: Int = 0,
    val options: List<Option> = emptyList(),
    val prices: List<Price> = emptyList(),
    val quantity: Int = 0,
    val isDiscounted: Boolean = false,
    val discount: Float = 0.0F
) : Parcelable, Priceable {

    var quantityInCart: Int = 0

    override fun isDiscount(): Boolean = isDiscounted

    override fun discount(): Float = discount

    /**
     * Same rule as the product's: price 200 with discount 15 gives 200 - 200 / 100 * 15 = 170.
     */
    override fun discountedPrice(currencyId: Int): Double {
        val defaultPrice = price(currencyId)
        if (isDiscounted) {
            return defaultPrice - (defaultPrice / ONE_HUNDRED_PERCENT) * discount
        }
        return defaultPrice
    }

    override fun price(currencyId: Int): Double = ShopPriceExtractor.extract(prices, currencyId)

    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(source: Parcel) : this(
        id = source.readInt(),
        options = source.createTypedArrayList(Option.CREATOR) ?: emptyList<Option>(),
        prices = source.createTypedArrayList(Price.CREATOR) ?: emptyList<Price>(),
        quantity = source.readInt(),
        isDiscounted = source.readInt() != 0,
        discount = source.readFloat()
    ) {
        quantityInCart = source.readInt()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeTypedList(options)
        dest.writeTypedList(prices)
        dest.writeInt(quantity)
        dest.writeInt(if (isDiscounted) 1 else 0)
        dest.writeFloat(discount)
        dest.writeInt(quantityInCart)
    }

    companion object {
        private const val ONE_HUNDRED_PERCENT = 100

        @JvmField
        val CREATOR: Parcelable.Creator<Dimension> = object : Parcelable.Creator<Dimension> {
            override fun createFromParcel(source: Parcel): Dimension = Dimension(source)
            override fun newArray(size: Int): Array<Dimension?> = arrayOfNulls(size)
        }
    }
}

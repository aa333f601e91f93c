/*
 * Holds a shop product's pricing, discount and dimension data, filled by Gson and passed around as
 * a Parcelable. Prices resolve per currency through ShopPriceExtractor, and the discount
 * percentage applies only while isDiscounted is set. writeToParcel and Creator.createFromParcel
 * must keep one field order: dimensions flag, count and entries, discount, discount flag, price
 * count and entries, any-dimension flag, then picked-dimension flag and entry.
 */
package com.ralvevex.app13550.model.shop.productdetails.baseproductmodel

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13550.model.Priceable
import com.ralvevex.app13550.model.shop.Discountable
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.price.Price
import com.ralvevex.app13550.model.tool.ShopPriceExtractor
import com.google.gson.annotations.SerializedName

open class BaseProductModel(

    @SerializedName("dimensions")
    var dimensions: ArrayList<Dimension>? = null,

    @SerializedName("discount")
    var discount: Float = 0.0F,

    @SerializedName("isDiscount")
    var isDiscounted: Boolean = false,

    @SerializedName("prices")
    var prices: List<Price> = emptyList(),

    @SerializedName("isAnyDimension")
    var hasAnyDimension: Boolean = false,

    var pickedDimension: Dimension? = null

) : Parcelable, Priceable, Discountable, Cloneable {

    companion object {
        /**
         * Divisor that turns the discount percentage into a fraction of the price.
         */
        private const val ONE_HUNDRED_PERCENT = 100

        @JvmField
        val CREATOR: Parcelable.Creator<BaseProductModel> = Creator()
    }

    class Creator : Parcelable.Creator<BaseProductModel> {

        override fun createFromParcel(parcel: Parcel): BaseProductModel {
            // A nonzero flag means a count and that many dimensions follow; zero restores a null
            // list.
            val dimensions = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val dimensionList = ArrayList<Dimension>(size)
                for (i in size downTo 1) {
                    dimensionList.add(Dimension.CREATOR.createFromParcel(parcel))
                }
                dimensionList
            } else
                null

            val discount = parcel.readFloat()
            val isDiscounted = parcel.readInt() != 0
            // Prices are written as a count followed by the bare entries
            val pricesSize = parcel.readInt()
            val priceList = ArrayList<Price>(pricesSize)
            for (i in pricesSize downTo 1) {
                priceList.add(Price.CREATOR.createFromParcel(parcel))
            }

            // Named arguments are evaluated in written order, so the last two flags are read after
            // the prices, matching writeToParcel.
            return BaseProductModel(
                dimensions = dimensions,
                discount = discount,
                isDiscounted = isDiscounted,
                prices = priceList,
                hasAnyDimension = parcel.readInt() != 0,
                pickedDimension = if (parcel.readInt() != 0) Dimension.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<BaseProductModel?> = arrayOfNulls(size)
    }

    /**
     * Any subclass will have same discounted price if same method and data are used
     */
    override fun isDiscount(): Boolean {
        return isDiscounted
    }

    override fun discount(): Float {
        return discount
    }

    override fun discountedPrice(currencyId: Int): Double {
        val defaultPrice = price(currencyId)
        // Example: price 200 with discount 15 gives 2 × 15 = 30, so 170 is returned; with
        // isDiscounted false the full 200 comes back whatever discount holds.
        val discountPrice = (defaultPrice / ONE_HUNDRED_PERCENT) * discount
        if (isDiscounted) {
            val discountedPrice = defaultPrice - discountPrice
            return discountedPrice
        }
        return defaultPrice
    }

    override fun price(currencyId: Int): Double {
        return ShopPriceExtractor.extract(prices, currencyId)
    }

    /**
     * Widens Object.clone to public; it works because the class implements Cloneable, and the copy
     * shares the same lists.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(dimensions?.let { 1 } ?: 0)
        dimensions?.let { nnDimensions ->
            dest.writeInt(nnDimensions.size)
            nnDimensions.forEach {
                it.writeToParcel(dest, 0)
            }
        }
        dest.writeFloat(discount)
        dest.writeInt(if (isDiscounted) 1 else 0)
        // Prices are non-null, so only a count is written, with no presence flag.
        dest.writeInt(prices.size)
        prices.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeInt(if (hasAnyDimension) 1 else 0)
        dest.writeInt(pickedDimension?.let { 1 } ?: 0)
        pickedDimension?.writeToParcel(dest, 0)

    }

}

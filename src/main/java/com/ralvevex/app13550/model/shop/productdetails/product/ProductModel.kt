package com.ralvevex.app13550.model.shop.productdetails.product

import android.os.Parcel
import android.os.Parcelable
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.shop.productdetails.Description
import com.ralvevex.app13550.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13550.model.shop.productdetails.component.Component
import com.google.gson.Gson

/**
 * A shop product. Prices, discount and dimensions come from BaseProductModel. quantity is the
 * stock of a product without dimensions; isDeleted marks a product the shop no longer sells. As a
 * cart entry, quantityInCart is the number of units of the entry, and pickedDimension and
 * pickedComponents say what was chosen; on a product shown outside the cart, quantityInCart is the
 * number of its units already in the cart.
 */
class ProductModel(
    val id: Int = 0,
    val name: String = "",
    val categoryName: String? = null,
    val quantity: Int = 0,
    val isDeleted: Boolean = false,
    var isWished: Boolean = false,
    val files: ArrayList<GeekFile> = ArrayList(),
    val descriptions: List<Description>? = null,
    val components: List<Component> = emptyList(),
    val numberOfFreeComponents: Int = 0,
    val productsForSet: List<AdditionalProduct> = emptyList(),
    val additionalProducts: List<AdditionalProduct> = emptyList(),
    var pickedComponents: List<Component> = emptyList(),
    var quantityInCart: Int = 0
) : BaseProductModel() {

    val hasComponents: Boolean
        get() = components.isNotEmpty()

    /**
     * One entry's price: the unit price (the picked dimension's discounted price, or the product's
     * when none is picked) plus the paid units of every picked component, times quantityInCart.
     * For example, a unit of 10.0 with two paid components at 1.5 and a quantity of 3 gives
     * (10.0 + 3.0) * 3 = 39.0.
     */
    fun totalPrice(currencyId: Int): Double {
        val unitPrice = pickedDimension?.discountedPrice(currencyId) ?: discountedPrice(currencyId)
        val componentsPrice = pickedComponents.sumOf { it.regularPrice(currencyId) * it.selectedNotFreeCount }
        return (unitPrice + componentsPrice) * quantityInCart
    }

    /**
     * The whole model, the inherited fields included, goes into the parcel as one JSON string, so
     * nested files, components and propositions need no Parcelable of their own.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductModel> = object : Parcelable.Creator<ProductModel> {
            override fun createFromParcel(source: Parcel): ProductModel =
                Gson().fromJson(source.readString(), ProductModel::class.java)

            override fun newArray(size: Int): Array<ProductModel?> = arrayOfNulls(size)
        }
    }
}

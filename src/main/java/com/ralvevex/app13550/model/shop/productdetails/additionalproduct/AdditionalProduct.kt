/*
 * Gson-mapped additional product with files, visibility, id and name, inheriting pricing, discount
 * and parcel handling from BaseProductModel.
 */
package com.ralvevex.app13550.model.shop.productdetails.additionalproduct

import com.ralvevex.app13550.model.Priceable
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.shop.Discountable
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.google.gson.annotations.SerializedName

/**
 * The base is built with defaults, so equals and hashCode compare only these four properties.
 */
data class AdditionalProduct(
    @SerializedName("files")
    val files: ArrayList<GeekFile>? = null,
    @SerializedName("isVisible")
    val isVisible: Boolean = false,
    @SerializedName("productId")
    val productId: Int = 0,
    @SerializedName("productName")
    val productName: String? = null
): BaseProductModel(), Priceable, Discountable

package com.ralvevex.app13550.model.shop

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shop category. One with subcategories opens another category list; one without opens its
 * product list.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ShopCategoryModel(
    val id: Int = 0,
    val name: String? = null,
    val imageName: String? = null,
    private val hasAnySubCategory: Boolean = false
) : Parcelable {

    fun isAnySubCategory(): Boolean = hasAnySubCategory
}

package com.ralvevex.app13550.model.history

import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.model.shop.productdetails.price.Price

/**
 * A product on the user's wish list. wishId identifies the wish itself and is the paging cursor.
 * Being a data class, two wishes are equal when all these fields are.
 */
data class WishModel(
    val wishId: Int = 0,
    val productId: Int = 0,
    val name: String? = null,
    val prices: List<Price> = emptyList(),
    val files: List<GeekFile>? = null
)

/*
 * Data class holding exactly one non-null ProductModel, compared by value.
 */
package com.ralvevex.app13550.model.eventbus.shop

import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel

data class WishButtonClickedEvent(val product: ProductModel)

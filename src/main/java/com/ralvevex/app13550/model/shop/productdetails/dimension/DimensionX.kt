package com.ralvevex.app13550.model.shop.productdetails.dimension

/**
 * True when the units already in the cart use up the stock, so no further unit can be added.
 */
fun Dimension.isOutOfStock(): Boolean = quantityInCart >= quantity

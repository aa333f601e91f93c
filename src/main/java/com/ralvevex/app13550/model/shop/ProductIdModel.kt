package com.ralvevex.app13550.model.shop

/**
 * Request body naming one product, e.g. when adding it to the wish list.
 */
class ProductIdModel(val productId: Int)

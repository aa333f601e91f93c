package com.ralvevex.app13550.model.shop.productdetails

import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel

/**
 * The cart's contents as stored between app runs.
 */
class ProductCartStorageModel {

    var productModels: ArrayList<ProductModel> = ArrayList()
}

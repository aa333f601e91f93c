/*
 * Wraps ShopApi calls in callback-style methods that start each request through runAsync or
 * runWithoutResultAsync. Each call gets the caller's CoroutineContext, both callbacks and the
 * shared TokenErrorHandler. Deleting a purchase and changing the wishlist report success with no
 * value. Category, product, coupon and purchase calls hand a typed result to onSuccess. No method
 * returns the Job, and the class holds no state beyond its two dependencies.
 */
package com.ralvevex.app13550.component.network.repository

import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.ShopApi
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.shop.ProductIdModel
import com.ralvevex.app13550.model.shop.ShopCategoryModel
import com.ralvevex.app13550.model.shop.coupon.CouponModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13550.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

class ShopRepository(private val shopApi: ShopApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The purchase is named only by its id; onSuccess gets no value.
     */
    fun deletePurchase(purchaseId: Int, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        shopApi.deletePurchase(purchaseId).runWithoutResultAsync(coroutineContext, onSuccess,
            onFailed, tokenErrorHandler)
    }

    /**
     * Removal takes a raw product id, while addProductToWishlist below sends a ProductIdModel
     * body.
     */
    fun deleteProductFromWishlist(productId: Int, coroutineContext: CoroutineContext,
                                  onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit) {
        shopApi.deleteProductFromWishlist(productId).runWithoutResultAsync(coroutineContext,
            onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The ProductIdModel is sent as given; onSuccess gets no value.
     */
    fun addProductToWishlist(model: ProductIdModel, coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit) {
        shopApi.addProductToWishlist(model).runWithoutResultAsync(coroutineContext, onSuccess,
            onFailed, tokenErrorHandler)
    }

    fun getShopCategories(parentId: Int?, coroutineContext: CoroutineContext,
                          onSuccess: (List<ShopCategoryModel>) -> Unit,
                          onFailed: (Int, String?) -> Unit) {
        // The API takes a String, so the id is converted here: 12 becomes "12", and a null
        // parentId becomes an empty string.
        shopApi.getShopCategories(parentId?.toString() ?: "").runAsync(coroutineContext,
            onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategoryProducts(categoryId: Int, lastItemId: Int?, coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<ProductModel>) -> Unit,
                                onFailed: (Int, String?) -> Unit) {
        // A null lastItemId is forwarded unchanged; the result is one PaginationResponse page of
        // ProductModel.
        shopApi.getShopCategoryProducts(categoryId, lastItemId).runAsync(coroutineContext, onSuccess,
            onFailed, tokenErrorHandler)
    }

    fun getProductInfo(productId: Int, coroutineContext: CoroutineContext, onSuccess: (ProductModel) -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        shopApi.getProductInfo(productId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The coupon code and the full productIds list go in one call. Unlike most methods in this
     * class, onFailed here takes a non-nullable String.
     */
    fun getCouponDiscount(couponCode: String, productIds: List<Int>,
                          coroutineContext: CoroutineContext, onSuccess: (CouponModel) -> Unit,
                          onFailed: (Int, String) -> Unit) {
        shopApi.getCouponDiscount(couponCode, productIds).runAsync(coroutineContext, onSuccess,
            onFailed, tokenErrorHandler)
    }

    /**
     * The PurchaseRequestModel is sent whole, and onSuccess receives the PurchaseResponse.
     * onFailed takes a non-nullable String, as in getCouponDiscount.
     */
    fun makePurchase(requestModel: PurchaseRequestModel, coroutineContext: CoroutineContext,
                     onSuccess: (PurchaseResponse) -> Unit,
                     onFailed: (Int, String) -> Unit) {
        shopApi.makePurchase(requestModel).runAsync(coroutineContext, onSuccess, onFailed,
            tokenErrorHandler)
    }

}

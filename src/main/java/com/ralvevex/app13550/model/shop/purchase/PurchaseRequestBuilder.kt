package com.ralvevex.app13550.model.shop.purchase

import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13550.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13550.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Collects a purchase request step by step; the setters return the builder so calls can be
 * chained. Values not set are sent empty: no products, no delivery, no payment provider (-1).
 */
class PurchaseRequestBuilder {

    private var products: List<ProductModel> = emptyList()
    private var delivery: PurchaseDelivery? = null
    private var comment: String? = null
    private var couponCode: String? = null
    private var createAsNewClient = false
    private var paymentType = PurchasePaymentType.NOT_SELECTED.type
    private var paymentProvider = -1

    fun setProducts(products: List<ProductModel>) = apply { this.products = products }

    fun setDelivery(delivery: PurchaseDelivery) = apply { this.delivery = delivery }

    fun setComment(comment: String) = apply { this.comment = comment }

    fun setCouponCode(couponCode: String) = apply { this.couponCode = couponCode }

    fun setCreateAsNewClient(createAsNewClient: Boolean) = apply { this.createAsNewClient = createAsNewClient }

    fun setPaymentType(paymentType: Int) = apply { this.paymentType = paymentType }

    fun setPaymentProvider(paymentProvider: Int) = apply { this.paymentProvider = paymentProvider }

    /**
     * Each cart entry becomes one product line with its picked dimension, units and components.
     */
    fun build(): PurchaseRequestModel {
        val purchaseProducts = products.map { product ->
            PurchaseRequestModel.PurchaseProduct(
                productId = product.id,
                dimensionId = product.pickedDimension?.id,
                quantity = product.quantityInCart,
                components = product.pickedComponents.map {
                    PurchaseRequestModel.PurchaseComponent(it.productId, it.selectedFreeCount, it.selectedNotFreeCount)
                })
        }
        return PurchaseRequestModel(purchaseProducts, delivery, comment, couponCode, createAsNewClient,
            paymentType, paymentProvider)
    }
}

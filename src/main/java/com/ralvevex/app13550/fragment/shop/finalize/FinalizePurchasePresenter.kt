/*
 * Drives the purchase finalization screen. It passes feedback, coupon and purchase requests to the
 * feedback and shop repositories, and each result reaches the view through a success or an error
 * callback. It also works out coupon savings locally. The repositories and the currency id are
 * read once from the menu controller at construction, so an existing instance keeps its original
 * currency for all price lookups.
 */
package com.ralvevex.app13550.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.FeedbackRepository
import com.ralvevex.app13550.component.network.repository.ShopRepository
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13550.model.shop.coupon.CouponModel
import com.ralvevex.app13550.model.shop.coupon.Discount
import com.ralvevex.app13550.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13550.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13550.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import timber.log.Timber

class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View, menuController: MenuController) : FinalizePurchaseContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository
    private val currencyId: Int = menuController.currency.id

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        // Each listed provider type, NONE included, takes the same web payment path, and a null
        // redirectUrl makes the !! throw.
        when (response.paymentProviderType) {
            PaymentProviderType.LIQ_PAY,
            PaymentProviderType.VISA,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.NONE -> menuController.navigationController.goWebPayment(response.redirectUrl!!, true)
        }
    }

    override fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel) {
        val discountedProducts = mutableListOf<DiscountedProductModel>()
        var saved = 0.0

        // The loop walks the coupon's applicant ids, not the products. Ids with no matching
        // product are skipped, and a null product list yields an empty list with 0 saved. A
        // duplicated applicant id counts its product twice.
        for (applicantId in couponModel.applicantIds) {
            val productModel = productModels?.firstOrNull { it.id == applicantId } ?: continue
            val discountedProduct = getDiscountedProduct(productModel, couponModel)
            discountedProducts.add(discountedProduct)

            // Adds old minus new price, so a product priced 200 under a 10 percent coupon becomes
            // 180 and adds 20 to saved.
            val priceDifference = discountedProduct.oldPrice - discountedProduct.newPrice
            saved += priceDifference
        }

        view.onGetDiscountedProductsSuccess(discountedProducts, saved)
    }

    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val productPrice = productModel.totalPrice(currencyId)
        // A percentage discount takes precedence, and the per-currency fixed discounts are used
        // only when percentDiscountAmount is null. For example, a price of 50 with 20 percent
        // gives 50 - 10 = 40.
        val newPrice: Double = couponModel.percentDiscountAmount?.let {
            productPrice - (productPrice * it / 100)
        } ?: getDiscountedPrice(couponModel.discounts, productPrice, currencyId)

        // Arguments go in the order name, new price, old price.
        return DiscountedProductModel(productModel.name, newPrice, productPrice)
    }

    // Applies the fixed discount for the given currency; yields the old price when none matches, or 0 when the price would go negative
    private fun getDiscountedPrice(discounts: List<Discount>, oldPrice: Double, currencyId: Int): Double {
        // The first discount whose currency matches wins. For example, an old price of 30 with a
        // discount of 50 gives 0.0.
        val discountedPrice = discounts.firstOrNull { currencyId == it.currencyId }?.let {
            val discount = it.value.toDouble()
            val price = oldPrice - discount
            if (price > 0) price else 0.0
        } ?: oldPrice
        return discountedPrice
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        // Runs in the presenter's coroutineContext and reports back through the view's callbacks.
        feedbackRepository.getQuestions(feedbackType, coroutineContext,
                view::onRequestFeedbackQuestionsSuccess,
                view::onRequestFeedbackQuestionsError)
    }

    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        // Only the product ids are sent along with the coupon text.
        shopRepository.getCouponDiscount(couponText, products.getProductIds(), coroutineContext,
                view::onRequestCouponDiscountSuccess,
                view::onRequestCouponDiscountError)
    }

    private fun List<ProductModel>.getProductIds(): List<Int> {
        return this.map { it.id }
    }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        shopRepository.makePurchase(requestModel, coroutineContext,
                view::onRequestMakePurchaseSuccess,
                view::onRequestMakePurchaseError)
    }

}

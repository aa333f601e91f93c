/*
 * Defines how the finalize-purchase screen and its presenter talk to each other: the presenter's
 * abstract requests for a purchase, a payment, a coupon check, discounted products and feedback
 * questions, and the View callbacks that carry each result or error back. The callback names match
 * the requests, and getDiscountedProducts documents onGetDiscountedProductsSuccess as its result
 * path. The presenter's methods are internal, so only code in the same module can call them.
 */
package com.ralvevex.app13550.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13550.model.shop.coupon.CouponModel
import com.ralvevex.app13550.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13550.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13550.view.coupon.BaseCouponView

interface FinalizePurchaseContract {

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)
        /**
         * Takes the same PurchaseResponse type that onRequestMakePurchaseSuccess delivers, so a
         * payment is run with the response from a purchase request.
         */
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
        internal abstract fun requestCouponDiscount(couponText: String, products: List<ProductModel>)
        /**
         * productModels may be null. The result arrives through onGetDiscountedProductsSuccess with
         * the total discount.
         */
        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel)
        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)
    }

    /**
     * The screen also acts as the click listener for the coupon view's buttons and as an
     * OnDrawerOptionEnabled.
     */
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {
        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
        /**
         * Both errorId and errorMsg may be null.
         */
        fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?)
        /**
         * No error callback exists for discounted products, unlike the other requests.
         */
        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)
        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)
        /**
         * Like the purchase error, either value may be null.
         */
        fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?)
        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)
        fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?)
    }
}

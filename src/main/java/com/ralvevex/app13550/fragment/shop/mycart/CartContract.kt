/*
 * Defines the cart screen's two sides: the view shows error toasts and toggles wish state, and the
 * presenter takes wish-list add and remove requests by product id.
 */
package com.ralvevex.app13550.fragment.shop.mycart

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {

    interface View : OnDrawerOptionEnabled {
        fun showErrorToast(errorId: Int?, errorMsg: kotlin.String?)

        fun toggleWishListButton(productId: Int)
    }

    /**
     * An abstract class extending BasePresenter, so the fragment can return it from getPresenter.
     */
    abstract class Presenter : BasePresenter() {
        internal abstract fun requestAddToWishList(productId: Int)
        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}

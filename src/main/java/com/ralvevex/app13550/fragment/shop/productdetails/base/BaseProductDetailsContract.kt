/*
 * Defines how a product-details presenter and its view talk to each other. The presenter takes a
 * product id or a product model and asks for product info, dimensions and wishlist changes. The
 * view gets the results back through callbacks and shows any errors. Through the interfaces it
 * inherits, the view also handles photo clicks, drawer options and dimension picks.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.base

import com.ralvevex.app13550.adapter.PhotosAdapter
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.shop.DimensionsModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.view.ItemPickerView

interface BaseProductDetailsContract {

    abstract class Presenter : BasePresenter() {

        abstract fun getDimensions(productModel: ProductModel)

        abstract fun requestAddToWishList(productId: Int)

        abstract fun requestRemoveFromWishList(productId: Int)

        abstract fun requestProductInfo(productId: Int)

    }

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled, ItemPickerView.OnDimensionItemSelected {

        /**
         * In the shown presenter this is called only after a wishlist request fails, right after
         * the error toast.
         */
        fun toggleWishListButton()

        fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>)

        fun onProductInfoReceived(product: ProductModel)

        fun showErrorToast(errorCode: Int?, errorMessage: String?)

    }

}

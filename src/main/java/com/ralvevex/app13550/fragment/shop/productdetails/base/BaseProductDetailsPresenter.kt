/*
 * Handles product-details requests by passing them to the shop repository taken from the menu
 * controller. Each call carries the presenter's coroutine context and the view's callbacks.
 * Dimensions are built from the product model itself and go to the view at once, with no request.
 * Wishlist add and remove do nothing on success; on failure they show the error and then toggle
 * the wishlist button.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.base

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.ShopRepository
import com.ralvevex.app13550.model.shop.ProductIdModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13550.util.optionpicker.getDimensionsModels
import timber.log.Timber

class BaseProductDetailsPresenter(private val view: BaseProductDetailsContract.View,
                                  menuController: MenuController) : BaseProductDetailsContract.Presenter() {

    private val requestManager: ShopRepository = menuController.shopRepository

    override fun getDimensions(productModel: ProductModel) {
        // The result is delivered synchronously, before this method returns.
        view.onGetDimensionsSuccess(productModel.getDimensionsModels(emptyList()))
    }

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        // The bound method references send the product or the error code and message straight to
        // this view.
        requestManager.getProductInfo(productId, coroutineContext, view::onProductInfoReceived, view::showErrorToast)
    }

    override fun requestAddToWishList(productId: Int) {
        val productIdModel = ProductIdModel(productId)
        requestManager.addProductToWishlist(productIdModel, coroutineContext, {},
                { code, message ->
                    view.showErrorToast(code, message)
                    // The success callback is empty, so only a failure changes the button,
                    // toggling it once after the toast.
                    view.toggleWishListButton()
                }
        )
    }

    override fun requestRemoveFromWishList(productId: Int) {
        requestManager.deleteProductFromWishlist(productId, coroutineContext, {},
                { code, message ->
                    view.showErrorToast(code, message)
                    // Same failure handling as adding, so both directions leave the button as the
                    // view set it unless the request fails.
                    view.toggleWishListButton()
                }
        )
    }

}

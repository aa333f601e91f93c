/*
 * Sends wishlist add and remove requests for a product to the ShopRepository held by the
 * MenuController, running them in the presenter's coroutineContext. Success needs no view update,
 * since both calls pass an empty success callback. On failure, each call shows an error toast with
 * the returned code and message and toggles that product's wishlist button.
 */
package com.ralvevex.app13550.fragment.shop.mycart

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.ShopRepository
import com.ralvevex.app13550.model.shop.ProductIdModel

class CartPresenter(private val view: CartContract.View, menuController: MenuController) :
        CartContract.Presenter() {

    /**
     * The repository is read from the MenuController once, when the presenter is constructed, and
     * reused for every request.
     */
    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        val productIdModel = ProductIdModel(productId)
        shopRepository.addProductToWishlist(productIdModel,
                coroutineContext,
                {},
                { code, message ->
                    view.showErrorToast(code, message)
                    // The button is toggled only when the request fails, never on success.
                    view.toggleWishListButton(productId)
                })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        shopRepository.deleteProductFromWishlist(productId,
                coroutineContext,
                {},
                { code, message ->
                    view.showErrorToast(code, message)
                    view.toggleWishListButton(productId)
                })
    }

}

/*
 * Presenter that passes product-list and wishlist requests to the shop repository taken from the
 * menu controller, running them in its own coroutine context. Results return through success and
 * error callbacks and are routed to the view.
 */
package com.ralvevex.app13550.fragment.shop.productlist

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.ShopRepository
import com.ralvevex.app13550.model.shop.ProductIdModel
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel

import timber.log.Timber

class ProductListPresenter(private val view: ProductListContract.View,
                           menuController: MenuController) : ProductListContract.Presenter() {
    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        shopRepository.getShopCategoryProducts(categoryId, lastItemId, coroutineContext, { response ->
            if (isPagination) {
                view.onGetPaginationProducts(response)
            } else {
                view.onProductsReceived(response)
            }
        }, { serverErrorId, serverErrorMsg ->
            view.onErrorReceived(serverErrorId, serverErrorMsg)
        })
    }

    override fun requestAddToWishList(product: ProductModel) {
        val id = ProductIdModel(product.id)
        // Success does nothing. On failure the view shows the error and then toggles this
        // product's wishlist button once more.
        shopRepository.addProductToWishlist(id, coroutineContext, { }, { serverErrorId, serverErrorMsg ->
            view.onErrorReceived(serverErrorId, serverErrorMsg)
            view.toggleWishListButton(product)
        })
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        // Removal passes the raw id, while adding wraps it in ProductIdModel. Failure handling
        // matches requestAddToWishList.
        shopRepository.deleteProductFromWishlist(product.id, coroutineContext, { }, { serverErrorId, serverErrorMsg ->
            view.onErrorReceived(serverErrorId, serverErrorMsg)
            view.toggleWishListButton(product)
        })
    }
}

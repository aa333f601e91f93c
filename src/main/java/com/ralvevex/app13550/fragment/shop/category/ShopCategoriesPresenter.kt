/*
 * Presents shop categories to a view. The request takes the repository from the menu controller
 * and hands it the presenter's coroutine context.
 */
package com.ralvevex.app13550.fragment.shop.category

import com.ralvevex.app13550.activity.menu.MenuController
import timber.log.Timber

class ShopCategoriesPresenter(
        private val view: ShopCategoriesContract.View,
        menuController: MenuController
) : ShopCategoriesContract.Presenter() {

    private val shopRepository = menuController.shopRepository

    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        // The view's success or error method receives the result as a callback, so this call
        // returns nothing.
        shopRepository.getShopCategories(parentId,
                coroutineContext,
                view::onShopCategoriesRequestSuccess,
                view::onShopCategoriesRequestError)
    }
}

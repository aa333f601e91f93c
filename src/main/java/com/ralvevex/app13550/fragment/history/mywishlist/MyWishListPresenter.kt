/*
 * Loads wish-list pages and deletes wishes through repositories exposed by MenuController, passing
 * the presenter's coroutineContext and forwarding results to the view. It keeps the wishId of the
 * last loaded item as a cursor, so each paging request continues after it.
 */
package com.ralvevex.app13550.fragment.history.mywishlist

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.PaginationResponse
import com.ralvevex.app13550.model.history.WishModel

import timber.log.Timber

class MyWishListPresenter(private val view: MyWishListContract.View,
                          private val menuController: MenuController)
    : MyWishListContract.Presenter() {

    private var lastId: Int? = null

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        menuController.shopRepository.deleteProductFromWishlist(model.productId, coroutineContext,
                { view.onProductRemovedFromWishList(model) }, view::showErrorToast)
    }

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // A non-paging request resets the cursor to null. For example, after pages ending at
        // wishId 40, a refresh asks again with null.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyWishListPaginationInfo(lastId, coroutineContext,
                { response: PaginationResponse<WishModel> ->
                    view.run {
                        response.data?.let {
                            // An empty page leaves the cursor unchanged.
                            if (it.isNotEmpty()) {
                                lastId = it.last().wishId
                            }
                        }
                        onWishListPaginationInfoRequestSuccess(response, isPagination)
                        hideLoading()
                    }
                },
                { errorId, errorMsg -> view.run { showErrorToast(errorId, errorMsg); hideLoading() } })
    }
}

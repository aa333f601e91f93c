/*
 * Requests gallery albums page by page through the menu controller's gallery repository and hands
 * each result or error to the view, remembering the last album id between calls so a pagination
 * request can continue.
 */
package com.ralvevex.app13550.fragment.gallery.albums

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.settings.NavigationItem

import timber.log.Timber

class GalleryAlbumsPresenter(private val view: GalleryAlbumsContract.View,
                             menuController: MenuController) : GalleryAlbumsContract.Presenter() {

    private val menuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository = menuController.galleryRepository

    // Id of the last loaded album, used as the key for the next page
    private var lastId: Int? = null

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")

        galleryRepository.getGalleryAlbums(
            if (isPagination) lastId else null,
            count,
            coroutineContext,
            { response ->
                response.data?.takeIf { it.isNotEmpty() }?.let { lastId = it.last().id }
                view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
            },
            view::onAlbumsPaginationInfoRequestError)
    }

    override fun serverTitle(): String? = menuConfigStorage.findNavigationItemTitleByType(
        NavigationItem.MenuType.GALLERY)
}

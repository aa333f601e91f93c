/*
 * Connects the gallery files screen to the gallery repository and menu configuration, both taken
 * from the MenuController given at construction. Each request passes its arguments and the
 * presenter's coroutineContext to the repository. A success goes to
 * onAlbumFilesPaginationInfoRequestSuccess with the caller's isPagination flag. An error goes
 * unchanged to onRequestError. Size generation uses no network and no stored state.
 */
package com.ralvevex.app13550.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.MenuConfigStorage
import com.ralvevex.app13550.component.network.repository.GalleryRepository
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.util.randomPxSize

class GalleryFilesPresenter(view: GalleryFilesContract.View, menuController: MenuController) : GalleryFilesContract.Presenter() {

    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository: GalleryRepository = menuController.galleryRepository
    private val view: GalleryFilesContract.View = view

    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository
                .getGalleryAlbumItems(albumId, id, count, coroutineContext, { view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination) }, view::onRequestError)
    }

    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository
            .getGalleryAlbumAllItems(id, count, coroutineContext, { view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination) }, view::onRequestError)
    }

    /**
     * Uses the title that the menu configuration holds for the GALLERY navigation type.
     */
    override fun serverTitle(): String =
            menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)

    /**
     * Builds one LayoutParams per requested item; a count of zero or less gives an empty list,
     * because 0 until count is then empty.
     */
    override fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams> {
        val params = mutableListOf<ViewGroup.LayoutParams>()
        for (i in 0 until count) {
            // Each item gets its own height from randomPxSize with bounds 85 and 180, so heights
            // differ between items while widths stay the same.
            val heightInPx = randomPxSize(resources, 85, 180)
            params.add(ViewGroup.LayoutParams(itemWidth, heightInPx))
        }
        return params
    }
}

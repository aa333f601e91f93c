/*
 * Implements the add-on presenter by handing network calls to the repository taken from the menu
 * controller, running them on the presenter's coroutineContext and sending results straight to the
 * view callbacks. A loaded page is also kept in appPage.
 */
package com.ralvevex.app13550.fragment.addon

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.repository.AddonRepository
import com.ralvevex.app13550.model.addon.AppPageModel
import com.ralvevex.app13550.model.addon.PageEmailModel
import timber.log.Timber

class AddonPresenter(private val view: AddonContract.View,
                     private val menuController: MenuController,
                     private val pageId : Int) : AddonContract.Presenter() {

    private val addonRepository : AddonRepository = menuController.addonRepository;

    /**
     * Set only when getAppPages succeeds, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appPage: AppPageModel

    override fun requestAppPages() {
        Timber.d("requestAppPages")
        addonRepository.getAppPages(pageId, coroutineContext,
                { page ->
                    appPage = page
                    view.onAddonRequestSuccess(page)
                },
                view::onAddonRequestError)
    }

    /**
     * The parameter shadows the constructor's pageId, so the lookup uses the argument given.
     */
    override fun getTitle(pageId: Int): String {
        return menuController.menuConfigStorage.findNavigationItemTitleById(pageId)
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        // Both outcomes go directly to view method references, so no share state is kept here.
        addonRepository.sendSharePage(pageEmailModel, coroutineContext,
            view::onSharePageSuccess, view::onSharePageFail)
    }

}

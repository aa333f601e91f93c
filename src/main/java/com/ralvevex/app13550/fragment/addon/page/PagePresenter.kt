/*
 * Forwards section requests to the repository held by the menu controller, passing the presenter's
 * coroutine context. It routes each result to the view's success or failure callback and hides the
 * loading indicator in both cases.
 */
package com.ralvevex.app13550.fragment.addon.page

import com.ralvevex.app13550.activity.menu.MenuController

class PagePresenter(private val view: PageContract.View, private val menuController: MenuController) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        menuController.addonRepository.getTabSections(tabId, lastSectionId, coroutineContext, { sectionsResponse ->
            view.getSectionsSuccess(sectionsResponse, isPagination)
            view.hideLoading()
        }, { errorId, errorMsg ->
            view.getSectionsFail(errorId, errorMsg)
            view.hideLoading()
        })
    }
}

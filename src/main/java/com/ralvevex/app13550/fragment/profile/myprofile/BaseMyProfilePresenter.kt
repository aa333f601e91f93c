/*
 * Returns the navigation title configured for MY_ACCOUNT and asks the account repository for the
 * profile within its coroutineContext, reporting success or failure to the view's
 * onMyProfileReceived or onProfileRequestError.
 */
package com.ralvevex.app13550.fragment.profile.myprofile

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.settings.NavigationItem

class BaseMyProfilePresenter(
    private val view: BaseMyProfileContract.View,
    private val menuController: MenuController
) : BaseMyProfileContract.Presenter() {

    override fun getTitle() =
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)

    override fun requestMyProfile() {
        menuController.myAccountRepository.getAppProfile(coroutineContext,
            view::onMyProfileReceived, view::onProfileRequestError)
    }
}

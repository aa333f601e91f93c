/*
 * Saves edited contact details for the current account. The account is restored from
 * AccountManager and its first name, last name and phone number are overwritten, with secondName
 * going into lastName. On a successful save, the account the repository returns is stored back and
 * the view is told. Any failure goes to the view's error toast.
 */
package com.ralvevex.app13550.fragment.account.usernamephonesetter

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.network.repository.MyAccountRepository
import com.ralvevex.app13550.model.account.acountmodel.Account

class UserNamePhonePresenter(
    private val view: UserNamePhoneContract.View,
    menuController: MenuController
) : UserNamePhoneContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val accountManager: AccountManager = menuController.accountManager

    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        // If no account is restored, nothing is saved and the view gets no callback.
        val usedAccount: Account? = accountManager.restoreAccount()
        usedAccount?.let {
            it.firstName = firstName
            it.phoneNumber = phoneNumber
            it.lastName = secondName
            myAccountRepository.saveAccount(it, coroutineContext, { storedAccount ->
                accountManager.storeAccount(storedAccount)
                view.onChangeContactInfoSuccess()
            }, view::showErrorToast)
        }
    }
}

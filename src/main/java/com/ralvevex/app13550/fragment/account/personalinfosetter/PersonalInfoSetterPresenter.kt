/*
 * Presenter for the contact info dialog, which checks the entered name, phone and email and sends
 * them to the server. attemptSetInfo stores the four inputs in the lateinit fields, validates only
 * the groups the view currently shows, and stops at the first invalid group, after the matching
 * validity getter has already told the view. When every shown group passes, the values are sent as
 * a ClientContactInfo, and on success the same shown fields are copied into the local account. The
 * validity getters and the success callback read the stored fields, so attemptSetInfo must run
 * before them.
 */
package com.ralvevex.app13550.fragment.account.personalinfosetter

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.network.repository.MyAccountRepository
import com.ralvevex.app13550.model.account.ClientContactInfo
import com.ralvevex.app13550.util.validation.isValidCellPhone
import com.ralvevex.app13550.util.validation.isValidEmail
import timber.log.Timber

class PersonalInfoSetterPresenter(view: PersonalInfoSetterContract.View, menuController: MenuController) : PersonalInfoSetterContract.Presenter() {

    private val mView: PersonalInfoSetterContract.View = view
    private val mMyAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val mAccountManager: AccountManager = menuController.accountManager

    /**
     * Set only by attemptSetInfo; reading any of these four earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFirstName: String
    private lateinit var mLastName: String
    private lateinit var mPhoneNumber: String
    private lateinit var mEmail: String

    /**
     * Each validity getter has a side effect: a failed check logs and tells the view which field
     * is wrong.
     */
    private val isFirstNameValid: Boolean
        get() {
            val firstNameValid = mFirstName.length > 0
            if (!firstNameValid) {
                Timber.d("isFirstNameValid, firstName[$mFirstName] is wrong")
                mView.showFirstNameInvalid()
            }
            return firstNameValid
        }

    private val isLastNameValid: Boolean
        get() {
            val lastNameValid = mLastName.length > 0
            if (!lastNameValid) {
                Timber.d("isLastNameValid, lastName[$mLastName] is wrong")
                mView.showLastNameInvalid()
            }
            return lastNameValid
        }

    private val isPhoneValid: Boolean
        get() {
            val cellNumberValid = isValidCellPhone(mPhoneNumber)
            if (!cellNumberValid) {
                Timber.d("isPhoneValid, phone[$mPhoneNumber] is wrong")
                mView.showPhoneInvalid()
            }
            return cellNumberValid
        }

    private val isEmailValid: Boolean
        get() {
            val emailValid = isValidEmail(mEmail)
            if (!emailValid) {
                Timber.d("isEmailValid, email[$mEmail] is wrong")
                mView.showEmailInvalid()
            }
            return emailValid
        }

    override fun attemptSetInfo(firstName: String, lastName: String, phoneNumber: String, email: String) {
        Timber.d("attemptSetInfo")
        mFirstName = firstName
        mLastName = lastName
        mPhoneNumber = phoneNumber
        mEmail = email

        // With contact info disabled nothing is validated or sent, and the dialog simply closes.
        if (mView.isContactInfoEnabled) {
            // Fields of hidden groups are left as constructed and never set here.
            val clientContactInfo = ClientContactInfo()

            if (mView.isUserNameVisible) {
                // Short-circuiting means that when both names are empty only the first name error
                // is shown, because the last name getter is never reached.
                if (!isFirstNameValid || !isLastNameValid) return

                clientContactInfo.firstName = mFirstName
                clientContactInfo.lastName = mLastName
            }

            if (mView.isPhoneVisible) {
                if (!isPhoneValid) return

                clientContactInfo.phoneNumber = mPhoneNumber
            }

            if (mView.isEmailVisible) {
                if (!isEmailValid) return

                clientContactInfo.email = mEmail
            }

            // Reached only when every visible group passed validation.
            requestChangeContactInfo(clientContactInfo)
        } else {
            mView.closeDialog()
        }
    }

    /**
     * The success callback checks visibility again when the response arrives instead of reusing
     * the flags read during validation, and it tells the view before the account manager is
     * updated; failures go to showErrorMessage.
     */
    private fun requestChangeContactInfo(clientContactInfo: ClientContactInfo) {
        Timber.d("requestChangeContactInfo")
        mMyAccountRepository
            .changeContactInfo(clientContactInfo, coroutineContext,
                {
                    mView.onChangeContactInfoSuccess()
                    if (mView.isUserNameVisible) {
                        mAccountManager.setAccountUserName(mFirstName, mLastName)
                    }
                    if (mView.isPhoneVisible) {
                        mAccountManager.setAccountPhoneNumber(mPhoneNumber)
                    }
                    if (mView.isEmailVisible) {
                        mAccountManager.setAccountEmail(mEmail)
                    }
                },
                mView::showErrorMessage)
    }
}

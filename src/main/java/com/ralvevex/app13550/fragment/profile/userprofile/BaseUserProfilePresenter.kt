/*
 * Sends user profile requests to the repository. It passes the id, the presenter's coroutine
 * context, and the view's success and error handlers as function references, so the result goes
 * straight back to the view.
 */
package com.ralvevex.app13550.fragment.profile.userprofile

import com.ralvevex.app13550.component.network.repository.MyAccountRepository

import timber.log.Timber

class BaseUserProfilePresenter(private val view: BaseUserProfileContract.View,
                               private val myAccountRepository: MyAccountRepository)
    : BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")

        myAccountRepository.getUserProfile(userId, coroutineContext,
                view::onUserProfileReceived,
                view::onProfileRequestError)
    }
}

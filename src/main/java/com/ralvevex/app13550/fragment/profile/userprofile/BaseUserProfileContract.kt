/*
 * Pairs the presenter and view for another user's profile: the presenter is asked for a profile by
 * numeric id, and the view receives the result and also serves as a drawer-aware profile view.
 */
package com.ralvevex.app13550.fragment.profile.userprofile

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.fragment.profile.BaseProfileView
import com.ralvevex.app13550.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestUserProfile(userId: Int)
    }

    interface View : OnDrawerOptionEnabled, BaseProfileView {

        fun onUserProfileReceived(userProfile: UserProfile)
    }
}

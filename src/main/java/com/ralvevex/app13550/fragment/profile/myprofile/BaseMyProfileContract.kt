/*
 * Pairs a view that receives the loaded AppProfile, plus drawer and error callbacks, with an
 * abstract presenter that supplies the title and starts the profile request.
 */
package com.ralvevex.app13550.fragment.profile.myprofile

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.fragment.profile.BaseProfileView
import com.ralvevex.app13550.model.account.AppProfile

interface BaseMyProfileContract {

    interface View : OnDrawerOptionEnabled, BaseProfileView {

        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun getTitle(): String

        abstract fun requestMyProfile()
    }
}

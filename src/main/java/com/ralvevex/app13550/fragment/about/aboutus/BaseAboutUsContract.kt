/*
 * Defines the about-us contract: the presenter requests app details by id and records a share, and
 * the view receives the result through a success or an error callback.
 */
package com.ralvevex.app13550.fragment.about.aboutus

import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13550.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout

interface BaseAboutUsContract {

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppDetails(appId: Int)

        abstract fun setAppSharedTrue()
    }

    interface View : OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {

        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)
        /**
         * Both error arguments are nullable, so a handler must cope with either being absent.
         */
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
    }
}

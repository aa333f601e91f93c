/*
 * Splits the splash screen from its logic: View lists the UI changes and navigation the presenter
 * may trigger and also takes pull-to-refresh callbacks, while Presenter is an abstract
 * BasePresenter that the activity drives with the app id, the config request and permission
 * results.
 */
package com.ralvevex.app13550.activity.splash

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.model.settings.menu.MenuConfig

interface SplashContract {

    interface View: BaseContract, SwipeRefreshLayout.OnRefreshListener {
        fun showProgress(progressColor: Int)
        fun startUserLocationService()
        fun showToastMessage(message: String)
        fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?)
        fun cancelRefreshing()
        fun closeView()
        fun updateColors(menuConfig: MenuConfig)
        fun startMenuActivity()
        fun startPrivateLoginActivity()
    }

    abstract class Presenter: BasePresenter() {
        abstract fun storeAppId(appId: Int)
        /**
         * Takes an Activity because the permission request has to be made from one.
         */
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }

}

/*
 * Runs the splash flow: asks for permissions, then in either outcome fetches the menu and app
 * configs together, checks and stores them, downloads brand images that aren't on disk yet and
 * finally chooses the next screen. Each step calls the next from its success callback; a bad
 * config stops with a message, while a failed image download still moves on. Components are taken
 * from the activity at construction, and the two running jobs are kept so onDestroy can cancel
 * them. All UI and navigation go through the View interface.
 */
package com.ralvevex.app13550.activity.splash

import android.Manifest
import android.app.Activity
import com.ralvevex.app13550.AppIdStorage
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.AppConfigStorage
import com.ralvevex.app13550.component.MenuConfigStorage
import com.ralvevex.app13550.component.network.repository.AppConfigRepository
import com.ralvevex.app13550.component.network.repository.FileRepository
import com.ralvevex.app13550.model.settings.appbrand.localImagePath
import com.ralvevex.app13550.model.settings.appbrand.localWatermark
import com.ralvevex.app13550.model.settings.appconfig.AppConfig
import com.ralvevex.app13550.model.settings.appconfig.isBrandValid
import com.ralvevex.app13550.model.settings.appconfig.isSettingsValid
import com.ralvevex.app13550.model.settings.menu.MenuConfig
import com.ralvevex.app13550.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper
import com.ralvevex.app13550.util.extension.zip
import com.ralvevex.app13550.util.writeResponseBodyToDisk
import java.io.File
import kotlinx.coroutines.Job
import timber.log.Timber

class SplashPresenter(val activity: SplashActivity): SplashContract.Presenter() {

    /**
     * The same object as activity, typed to the contract for UI calls.
     */
    private val view: SplashContract.View = activity

    /**
     * Read from the activity when the presenter is built in onCreate, so these must already be set
     * by then.
     */
    private val fileRepository: FileRepository = activity.fileRepository
    private val appConfigRepository: AppConfigRepository = activity.appConfigRepository

    private val appConfigStorage: AppConfigStorage = activity.appConfigStorage
    private val menuConfigStorage: MenuConfigStorage = activity.menuConfigStorage
    private val appIdStorage: AppIdStorage = activity.appIdStorage
    private val accountManager: AccountManager = activity.accountManager

    /**
     * Each new request overwrites these references; only the latest jobs get cancelled.
     */
    private var appConfigJob: Job? = null
    private var imageDownloaderJob: Job? = null

    /**
     * Replaced on every config request, so permission results reach the latest helper.
     */
    private var permissionHelper: PermissionHelper? = null

    override fun storeAppId(appId: Int) {
        appIdStorage.store(appId)
    }

    public override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        imageDownloaderJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        appConfigJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    /**
     * Both outcomes lead to requestAppConfig; only a grant also starts the location service.
     */
    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")
        permissionHelper = PermissionHelper(REQUIRED_PERMISSIONS,
            object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    view.startUserLocationService()
                    requestAppConfig(appId)
                }
            },
            object : OnPermissionDeniedListener {
                override fun onPermissionDenied() {
                    requestAppConfig(appId)
                }
            })
        permissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // The success callback gets a Pair of the menu config and a possibly null app config; the
        // failure callback gets the server error id and message.
        appConfigJob = zip(coroutineContext, appConfigRepository.getMenuConfig(),
            appConfigRepository.getAppConfig(appId),
            {
                handleAppConfigResponse(it)
            },
            { serverErrorId, serverErrorMsg ->
                view.cancelRefreshing()
                view.showErrorMessage(serverErrorId, serverErrorMsg)
            }
        )
    }

    private fun handleAppConfigResponse(response: Pair<MenuConfig, AppConfig?>) {
        val menuConfig = response.first
        Timber.d("handleAppConfigResponse $menuConfig!!")
        // A menu without navigation items is rejected: nothing is stored and the screen stays.
        if (menuConfig.navigationItems.isEmpty()) {
            view.cancelRefreshing()
            view.showToastMessage("Menu config is wrong")
        } else {
            // The menu config is stored before the app config is checked, so it stays stored even
            // if the app config is rejected.
            menuConfigStorage.store(menuConfig)
            view.updateColors(menuConfig)
            onAppConfigReceived(response.second)
        }
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null app config ends the flow by closing the splash.
        if (appConfig == null) {
            view.showToastMessage("This application doesn't exist")
            view.closeView()
        } else {
            view.cancelRefreshing()
            // The brand is checked before the settings; either failure shows a message, stores
            // nothing and leaves the screen open.
            when {
                !isBrandValid(appConfig) -> {
                    view.showToastMessage("The application brand wasn't set up")
                }
                !isSettingsValid(appConfig) -> {
                    view.showToastMessage("The application settings is invalid")
                }
                else -> {
                    // Must be stored first, because attemptImageDownloading reads the brand back
                    // from storage.
                    appConfigStorage.store(appConfig)
                    attemptImageDownloading()
                }
            }
        }
    }

    /**
     * Re-entered after each successful download: the brand image is handled first, then the
     * watermark, then navigation. With both missing, it downloads the image, comes back, downloads
     * the watermark, comes back and starts the next screen once both local files exist.
     */
    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        val appBrand = appConfigStorage.appBrand
        val imageName = appBrand.imageName
        if (!imageName.isNullOrEmpty() 
            && !isLocalImageExist(localImagePath(appBrand, activity))) {
            downloadImage(imageName)
        } else {
            val watermark = appBrand.watermark
            if(!watermark.isNullOrEmpty()
                && !isLocalImageExist(localWatermark(appBrand, activity))) {
                downloadImage(watermark)
            } else {
                startNextActivity()
            }
        }
    }

    private fun startNextActivity() {
        // A private app without a stored account goes to login; all other cases go to the menu.
        if (appConfigStorage.isPrivateApp && !accountManager.isAccountExist()) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    private fun isLocalImageExist(localPath: String?): Boolean {
        // A null or empty path counts as a missing image.
        return !localPath.isNullOrEmpty() && File(localPath).exists()
    }

    private fun downloadImage(imageName: String) {
        Timber.d("downloadImage <$imageName>")
        // Without write permission nothing is downloaded and the flow moves straight to the next
        // screen.
        if (PermissionHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestImageDownloading(imageName)
        } else {
            startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String)  {
        Timber.d("requestImageDownloading")
        // The progress colour comes from the menu config stored earlier in
        // handleAppConfigResponse.
        val color = menuConfigStorage.menuConfig.parsedColor()
        view.showProgress(color)
        imageDownloaderJob = fileRepository.downloadImage(imageName, coroutineContext,
            {
                view.cancelRefreshing()
                // Written before the re-check so attemptImageDownloading can find the file.
                writeResponseBodyToDisk(activity, imageName, it)
                attemptImageDownloading()
            },
            { serverErrorId , serverErrorMsg ->
                view.cancelRefreshing()
                view.showErrorMessage(serverErrorId, serverErrorMsg)
                // A failed download still lets the user go on to the next screen.
                startNextActivity()
            }
        )
    }

    companion object {
        /**
         * Storage and location are requested together; write storage is checked again before any
         * download.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

}

/*
 * Shows the launch screen image, has the presenter load the app configuration and then moves on to
 * the menu or the private login screen. onCreate creates the presenter, reads the app id and image
 * names from the intent extras and starts the config request; pull-to-refresh runs the same
 * request again. The presenter reports back through the View methods, and the two navigation
 * methods keep the screen up for a minimum time counted from onResume. EventBus registration
 * between onStart and onStop lets a block-screen event replace this screen.
 */
package com.ralvevex.app13550.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.ralvevex.app13550.R
import com.ralvevex.app13550.UserLocationService
import com.ralvevex.app13550.activity.BlockScreenActivity
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13550.model.settings.menu.MenuConfig
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {

    /**
     * Created in onCreate before initAppId, which already calls storeAppId on it, so that order
     * must stay.
     */
    private lateinit var presenter: SplashContract.Presenter

    /**
     * Kept so onRefresh can repeat the request with the same id.
     */
    private var localAppId = 0
    /**
     * Zero until the first onResume, so navigating before then sees a huge elapsed time and goes
     * at once.
     */
    private var viewShownTime = 0L
    /**
     * Delayed navigation is posted here so onDestroy can drop whatever is still pending.
     */
    private val menuHandler = Handler()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_splash)
        presenter = SplashPresenter(this)
        initAppId()
        initSplash()
        presenter.attemptRequestAppConfig(this, localAppId)
        swipeRefreshLayout?.setOnRefreshListener(this)
    }

    private fun initAppId() {
        // Falls back to the built-in app id when none was passed in
        if (intent.hasExtra(APP_ID_EXTRA)) {
            // The extra is known to exist here, so the default only comes into play if it isn't
            // stored as an Int.
            localAppId = intent.getIntExtra(APP_ID_EXTRA, 13550)
            // Only an id passed in is persisted; the fallback id is never stored.
            presenter.storeAppId(localAppId)
        } else {
            localAppId = 13550
        }
    }

    /**
     * The splash image name wins; without it the logo view is shown with the logo image; with
     * neither, the bundled splash drawable is used. For example, an empty splash name and a logo
     * name of "x" give a visible logo view loading "x".
     */
    private fun initSplash() {
        val logoImageName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashImageName = intent.getStringExtra(SPLASH_NAME_EXTRA)
        if (!splashImageName.isNullOrEmpty()) {
            imageDownloader.downloadArtyGeekImage(splashImageView,
                splashImageName, R.drawable.image_placeholder_transparent)
        } else {
            if (!logoImageName.isNullOrEmpty()) {
                logoImageView.visible()
                imageDownloader.downloadArtyGeekImage(logoImageView,
                    logoImageName, R.drawable.image_placeholder_transparent)
            } else {
                splashImageView.setImageResource(R.drawable.splash)
            }
        }
    }

    public override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Paired with the unregister in onStop, so block-screen events arrive only while the
        // screen is started.
        EventBus.getDefault().register(this)
    }

    public override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Reset on every resume, so the minimum splash time counts from the last time the screen
        // came back.
        viewShownTime = System.currentTimeMillis()
    }

    public override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops any refresh spinner left running when the screen leaves the foreground.
        swipeRefreshLayout.setRefreshing(false)
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
    }

    public override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")
        // The presenter passes the result on to the PermissionHelper made by the latest config
        // request.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    public override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Drops a pending delayed navigation so it can't open the next screen after this one is
        // gone; the presenter then cancels its jobs.
        menuHandler.removeCallbacksAndMessages(null)
        presenter.onDestroy()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Runs the whole flow again, including the permission request.
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    @Subscribe
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Closes the splash before opening the block screen so the user can't go back to it.
        finish()
        BlockScreenActivity.start(this)
    }

    override fun showProgress(progressColor: Int) {
        Timber.d("showProgress")
        progressBar.visible()
        progressBar.setColor(progressColor)
    }

    override fun startUserLocationService() {
        startService(Intent(this, UserLocationService::class.java))
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, $message")
        showToast(this, message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(this, serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        swipeRefreshLayout.setRefreshing(false)
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    override fun updateColors(menuConfig: MenuConfig) {
        // The MenuConfig argument isn't read; the colours come from brandColor.
        swipeRefreshLayout.setColorSchemeColors(brandColor)
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")
        // Example: resumed at 0 ms and called at 300 ms gives a 700 ms delay; called at 1200 ms it
        // navigates at once.
        val duration = System.currentTimeMillis() - viewShownTime
        if (duration < SPLASH_DURATION_MIN_MS) {
            // The Handler binds to the creating thread's looper, so this must run on the main
            // thread.
            menuHandler.removeCallbacksAndMessages(null)
            menuHandler.postDelayed(
                {
                    MenuActivity.start(this)
                    finish()
                },
                (SPLASH_DURATION_MIN_MS - duration)
            )
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    /**
     * Uses the same timing as startMenuActivity and the same handler, so a later call replaces a
     * pending menu navigation.
     */
    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")
        val duration = System.currentTimeMillis() - viewShownTime
        if (duration < SPLASH_DURATION_MIN_MS) {
            menuHandler.removeCallbacksAndMessages(null)
            menuHandler.postDelayed(
                {
                    privateLoginTemplate.startPrivateLoginActivity(this)
                    finish()
                },
                (SPLASH_DURATION_MIN_MS - duration)
            )
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    companion object {
        /**
         * Compared with a Long duration, so the Int is widened in the check and in the delay.
         */
        private const val SPLASH_DURATION_MIN_MS = 1000

        private const val APP_ID_EXTRA = "APP_ID_EXTRA"
        private const val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"
        private const val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"

        /**
         * Without extras initAppId uses the fallback id and initSplash shows the bundled drawable.
         */
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }

        fun start(context: Context, appId: Int, splashImageName: String, logoImageName: String) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(APP_ID_EXTRA, appId)
            intent.putExtra(SPLASH_NAME_EXTRA, splashImageName)
            intent.putExtra(LOGO_NAME_EXTRA, logoImageName)
            context.startActivity(intent)
        }
    }

}

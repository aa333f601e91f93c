/*
 * Provides a template for profile screens in which onViewCreated runs subclass hooks in a fixed
 * order: read arguments, set up the toolbar, create the presenter, then request data. onResume
 * fetches the title again and applies it to the toolbar. Each subclass layout must contain the
 * toolbar, collapsing toolbar, content container and view flipper IDs bound here. The enter
 * transition stays postponed until the avatar download callback or a profile error resumes it. On
 * error, the flipper switches to its no-data child and a snackbar offers a retry that calls
 * requestProfileData again.
 */
package com.ralvevex.app13550.fragment.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.showSnackbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    companion object {

        /**
         * These are flipper child indices, so the layout needs at least three children, and child
         * 0 shows until one of these is set.
         */
        private const val NO_DATA_CHILD = 1
        private const val CONTENT_CHILD = 2
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val contentContainer: CoordinatorLayout by view(R.id.content_container)
    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    protected lateinit var menuController: MenuController
    protected lateinit var title: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement MenuController, and
        // initUserAvatar needs it for the image downloader.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The enter transition is held back until the avatar load callback in initUserAvatar
        // or a profile request error resumes it.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        getBundleData()
        initToolbar()
        initPresenter()
        requestProfileData()
    }

    protected abstract fun getBundleData()

    protected abstract fun initToolbar()

    protected abstract fun initPresenter()

    protected abstract fun requestProfileData()

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // getTitle must assign the title field here, or reading the lateinit title throws
        // UninitializedPropertyAccessException.
        getTitle()
        setToolbarTitle(title)
    }

    protected abstract fun getTitle()

    protected abstract fun setToolbarTitle(title: String)

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        displayViewFlipperNoDataChild()
        startPostponedEnterTransition()
        showSnackbar(contentContainer, errorId, errorMsg) {
            requestProfileData()
        }
    }

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        menuController.imageDownloader.downloadArtyGeekImage(imageView, imageName,
                R.drawable.placeholder_user_image,
                R.drawable.round_image_placeholder) {
                    // The trailing lambda resumes the transition that onCreateView postponed.
                    startPostponedEnterTransition()
                }
    }
}

/*
 * Shows the user's own profile in a collapsing app bar, filling the background, avatar, name and
 * location when the base class delivers an AppProfile, then setting up the list, pager and the
 * log-out and edit buttons. An offset listener on the app bar shrinks the photo container and
 * shows the edit menu item at full collapse, and reverses both on any expansion. isPhotoHidden is
 * shared between the listener and the animation helper, so each change runs once per crossing.
 */
package com.ralvevex.app13550.fragment.profile.myprofile.blueberry

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13550.model.account.AppProfile
import com.ralvevex.app13550.util.initCollapsingToolbar
import com.ralvevex.app13550.util.extension.android.view
import com.google.android.material.appbar.AppBarLayout
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber
import kotlin.math.abs

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    private val appBarLayout: AppBarLayout by view(R.id.app_bar_layout)
    private val photoContainerFl: FrameLayout by view(R.id.photo_container)
    private val photoIv: CircleImageView by view(R.id.photo)
    private val userNameTv: TextView by view(R.id.user_name)
    private val backgroundIv: ImageView by view(R.id.background_image)
    private val userLocationTv: TextView by view(R.id.user_location)
    private val userDataLl: LinearLayout by view(R.id.user_data_layout)
    private val logOutProfileBtn: View by view(R.id.logout_profile_button)
    private val editProfileBtn: View by view(R.id.edit_profile_button_label)

    /**
     * True while the photo is scaled to zero and the menu item is shown. It starts false because
     * the bar starts expanded.
     */
    private var isPhotoHidden: Boolean = false

    override fun getMenuId() = R.menu.menu_fragment_profile_blueberry

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    @Suppress("RedundantLambdaArrow")
    private fun initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val maxScroll = appBarLayout.totalScrollRange
            // This is the fraction of the bar that has collapsed: an offset of -200 with a range
            // of 400 gives 0.5, and -400 gives 1.0. A range of 0 gives NaN or infinity, which
            // match no branch below.
            val percentage = abs(verticalOffset).toFloat() / maxScroll.toFloat()

            when {
                percentage == 1f && !isPhotoHidden -> animatePhotoContainer(0f, true)
                percentage < 1f && isPhotoHidden -> animatePhotoContainer(1f, false)
                // When the photo is already hidden and the bar stays fully collapsed, repeated
                // callbacks only make the menu item visible again.
                percentage == 1f && isPhotoHidden -> menuItem?.isVisible = true
            }
        })
    }

    /**
     * Passing true hides the photo and shows the menu item, and false does the reverse. The value
     * also becomes the new isPhotoHidden.
     */
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainerFl.animate().scaleX(scaleValue).scaleY(scaleValue).start()
        menuItem?.isVisible = visibility
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Taps on the item's custom action view are sent to onOptionsItemSelected, so they act
        // like a plain item tap.
        menu.findItem(R.id.menu_item_edit).also { menuItem ->
            menuItem.actionView.setOnClickListener { onOptionsItemSelected(menuItem) }
        }
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")

        // The flipper switches to its content and the user data block slides up before the fields
        // are filled.
        displayViewFlipperContentChild()
        userDataLl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))

        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)

        userNameTv.text = appProfile.fullName
        userLocationTv.text = getLocation(appProfile)

        // Setup runs in this order: recycler, pager adapter, adapters, then the pager.
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()

        logOutProfileBtn.setOnClickListener {
            with(menuController.navigationController) {
                // Logs out first, then goes to the home page.
                goLogOut()
                goHomePage()
            }
        }

        editProfileBtn.setOnClickListener {
            with(menuController.navigationController) {
                goEditProfile()
            }
        }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        menuController.imageDownloader.downloadArtyGeekImage(
            backgroundIv, appProfile.backgroundImage, R.drawable.background_profile_toolbar)
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_profile_blueberry

    companion object {

        private const val PROFILE_ANIMATION_OFFSET: Int = -370

        /**
         * The tab to focus is packed into the fragment's arguments by the base class helper.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            return BlueberryMyProfileFragment().apply {
                arguments = getArgumentsBundle(focusTab)
            }
        }
    }
}

/*
 * Shows the signed-in user's own profile with a substance-style toolbar and a collapsible title
 * header. The base class drives the lifecycle and calls these overrides: initToolbar sets up the
 * toolbar, setToolbarTitle sends titles to the custom toolbar, and onMyProfileReceived fills the
 * header and then builds the lists and pager. The logout menu item is handled here, and every
 * other item is passed to the base class.
 */
package com.ralvevex.app13550.fragment.profile.myprofile.substance

import android.view.MenuItem

import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13550.model.account.AppProfile
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceTitleLayout
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * Fills the header from the profile, then calls the base helpers in order: recycler, pager
     * adapter, adapters, view pager.
     */
    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")

        displayViewFlipperContentChild()
        substanceTitleLayout.setTitle(appProfile.fullName)
        substanceTitleLayout.setLocation(getLocation(appProfile))
        initUserAvatar(substanceTitleLayout.getImageView(), appProfile.imageName)
        // The header is made collapsible only after profile data has arrived.
        substanceTitleLayout.setCollapsible(true)
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_profile_substance

    override fun getMenuId(): Int = R.menu.menu_fragment_profile_substance

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the logout item as handled. Logout runs before navigation to the
        // home page.
        return if (item.itemId == R.id.menu_item_logout) {
            with(menuController.navigationController) {
                goLogOut()
                goHomePage()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * focusTab goes into the base class's argument bundle, where BaseMyProfileFragment reads
         * it back.
         */
        fun newInstance(focusTab: Int) = SubstanceMyProfileFragment().also { fragment -> fragment.arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab) }
    }
}

/*
 * Shows another user's profile with the substance toolbar and title header. The flow matches the
 * blueberry variant, but the name and avatar go into the title layout and no background is set.
 */
package com.ralvevex.app13550.fragment.profile.userprofile

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13550.model.account.userprofilemodel.fullName
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceTitleLayout
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")

        // The profile is stored before any view update, so the send-message button has data once
        // content is shown.
        getUserModel(userProfile)

        displayViewFlipperContentChild()
        substanceTitleLayout.run {
            setTitle(userProfile.fullName())
            // Inside run, imageView refers to the title layout's own image view.
            initUserAvatar(imageView, userProfile.imageName)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_substance

    companion object {

        /**
         * The user id goes into the shared base bundle that getBundleData reads.
         */
        fun newInstance(userId: Int) = SubstanceUserProfileFragment().also { fragment -> fragment.arguments = BaseUserProfileFragment.getArgumentsBundle(userId) }
    }
}

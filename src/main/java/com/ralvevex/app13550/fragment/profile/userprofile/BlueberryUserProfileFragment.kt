/*
 * Shows another user's profile in a blueberry-style layout with a collapsing toolbar, a circular
 * photo and a name. When the profile arrives, it switches to the content, sets a fixed header
 * background, stores the profile so the inherited send-message button works, loads the avatar and
 * writes the full name.
 */
package com.ralvevex.app13550.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13550.model.account.userprofilemodel.fullName
import com.ralvevex.app13550.util.initCollapsingToolbar
import com.ralvevex.app13550.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    private val backgroundView: ImageView by view(R.id.background_image)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The plain toolbar shows the title directly.
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")

        displayViewFlipperContentChild()

        // The header background is always this fixed drawable and never comes from the profile.
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)

        // Without this, clicking the send-message button would read an unset profile.
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        userNameView.text = userProfile.fullName()
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_blueberry

    companion object {

        /**
         * The user id goes into the shared base bundle that getBundleData reads.
         */
        fun newInstance(userId: Int) = BlueberryUserProfileFragment().also { fragment -> fragment.arguments = BaseUserProfileFragment.getArgumentsBundle(userId) }
    }
}

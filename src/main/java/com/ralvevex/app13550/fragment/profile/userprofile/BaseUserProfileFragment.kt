/*
 * Base screen for viewing another user's profile. The user id travels in the fragment arguments,
 * is read in getBundleData, and is handed to a BaseUserProfilePresenter built on the account
 * repository. Subclasses render the result in onUserProfileReceived and must pass it to
 * getUserModel. The send-message button depends on that stored profile to choose between an
 * existing and a new chat.
 */
package com.ralvevex.app13550.fragment.profile.userprofile

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.ralvevex.app13550.R
import com.ralvevex.app13550.fragment.profile.BaseProfileFragment
import com.ralvevex.app13550.model.account.usermodel.fromUserProfile
import com.ralvevex.app13550.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13550.util.extension.android.view

import timber.log.Timber

abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    companion object {
        private const val USER_ID_EXTRA = "USER_ID_EXTRA"

        /**
         * Subclass newInstance methods use this bundle, so getBundleData can find USER_ID_EXTRA.
         */
        fun getArgumentsBundle(userId: Int): Bundle {
            return Bundle().also { bundle -> bundle.putInt(USER_ID_EXTRA, userId) }
        }

        val TAG: String = BaseUserProfileFragment::class.java.simpleName
    }

    private val sendMessageBtn: Button by view(R.id.send_message_button)

    private lateinit var presenter : BaseUserProfileContract.Presenter
    /**
     * Stays 0 until getBundleData copies the id from the arguments.
     */
    private var userId: Int = 0
    /**
     * Set only through getUserModel. The send-message click reads it, so it must be set before the
     * button is used.
     */
    private lateinit var userProfile: UserProfile

    override fun getPresenter(): BaseUserProfileContract.Presenter {
        return presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        sendMessageBtn.run {
            menuController.mainTemplate.initButton(this, menuController)
            setOnClickListener {
                with(menuController.navigationController) {
                    // When the profile carries a conversation, it is reopened. A null conversation
                    // falls through to starting a new chat built from the profile.
                    userProfile.conversation?.let { goExistedChatRoom(it) } ?: goInitialChatRoom(userProfile.fromUserProfile())
                }
            }
        }
    }

    override fun getBundleData() {
        // Throws if the fragment was created without arguments, so create it through a subclass
        // newInstance.
        userId = arguments!!.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        // This fragment is passed as the view, so results arrive in onUserProfileReceived or
        // onProfileRequestError.
        presenter = BaseUserProfilePresenter(this, menuController.myAccountRepository)
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun getTitle() {
        title = getString(R.string.USER_ACCOUNT)
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    /**
     * Despite its name, this only stores the profile for the send-message button.
     */
    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }
}

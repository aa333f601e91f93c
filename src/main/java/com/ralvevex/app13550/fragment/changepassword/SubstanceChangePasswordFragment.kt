/*
 * Lets a user change their password. The host activity, cast to MenuController on attach, supplies
 * the toolbar setup, the button gradient, the presenter's repository and back navigation. Once the
 * view is created, the presenter and validator are built. A tap on the update button sends the
 * current and new passwords only when all four checks pass, and the presenter's callbacks then
 * show a toast.
 */
package com.ralvevex.app13550.fragment.changepassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.util.extension.android.showSuccessToast
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.listener.OnBackPressListener
import com.ralvevex.app13550.util.stylefactory.substanceButtonBg
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.validation.BaseValidator
import com.ralvevex.app13550.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13550.util.validation.PasswordValidator
import com.ralvevex.app13550.util.validation.ValidationHelper
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View, OnBackPressListener {

    companion object {

        val TAG = SubstanceChangePasswordFragment::class.java.simpleName

        fun newInstance() = SubstanceChangePasswordFragment()
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val toolbar: Toolbar by view(R.id.toolbar)

    private val currentPasswordEt: EditText by view(R.id.current_password)

    private val newPasswordEt: EditText by view(R.id.new_password)

    private val newPasswordConfirmEt: EditText by view(R.id.confirm_new_password)

    private val updateBtn: Button by view(R.id.update_account)

    private lateinit var menuController: MenuController

    private lateinit var changePasswordValidator: BaseValidator

    /**
     * Created in onViewCreated, so getPresenter must not be called before the view exists.
     */
    private lateinit var presenter: ChangePasswordContract.Presenter
    override fun getPresenter() = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController; otherwise this cast throws
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        presenter = ChangePasswordPresenter(this, menuController)
        updateBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // PasswordValidator checks each field. ConfirmPasswordValidator then compares the new
        // password with its confirmation, and the confirmation text is used only here and never
        // sent.
        changePasswordValidator = ValidationHelper()
            .add(PasswordValidator(currentPasswordEt))
            .add(PasswordValidator(newPasswordEt))
            .add(PasswordValidator(newPasswordConfirmEt))
            .add(ConfirmPasswordValidator(null, newPasswordEt, newPasswordConfirmEt))
        // Listeners are wired last, after the validator and presenter exist, because the click
        // handler reads both.
        initPasswordsFields()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again each time this screen comes back to the
        // foreground.
        val title = getString(R.string.CHANGE_PASSWORD)
        substanceToolbar.setTitle(title)
    }

    /**
     * Keeps the navigation drawer disabled while this screen is shown.
     */
    override fun isDrawerEnabled(): Boolean = false

    private fun initPasswordsFields() {
        // The font is applied only while the fragment is attached; with no context, the fields
        // keep their default typeface.
        context?.let { context ->
            val font = ResourcesCompat.getFont(context, R.font.avenir_roman)
            currentPasswordEt.typeface = font
            newPasswordEt.typeface = font
            newPasswordConfirmEt.typeface = font
        }
    }

    private fun initListeners() {
        updateBtn.setOnClickListener {
            Timber.d("onUpdateButtonClicked")
            // If any check fails, the click does nothing more here.
            if (changePasswordValidator.isValid()) {
                requestChangePassword()
            }
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // On success the screen closes: after the toast, navigation returns to the previous
        // destination.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        // On failure the screen stays open so the user can retry, and the toast gets the optional
        // id and message as received.
        showErrorToast(context!!, errorId, errorMsg)
    }
}

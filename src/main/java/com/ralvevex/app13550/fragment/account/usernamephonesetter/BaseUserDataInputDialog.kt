/*
 * Collects first name, last name and phone in an AlertDialog-backed fragment, prefilled from the
 * stored account, and hands valid input to UserNamePhonePresenter. Calls must come in a set order:
 * onAttach takes the host MenuController and the account, onCreateDialog inflates root,
 * onCreateView returns that root, and onViewCreated builds the presenter and wires the views. A
 * ViewFlipper tracks the request: it steps forward one child when the request starts, jumps to its
 * last child on success and steps back one on error. Subclasses supply the layout and decide how
 * each validation error is shown.
 */
package com.ralvevex.app13550.fragment.account.usernamephonesetter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.app.AlertDialog

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.validation.isValidCellPhone
import com.ralvevex.app13550.view.AnimatedDialogFragment

abstract class BaseUserDataInputDialog : AnimatedDialogFragment(), UserNamePhoneContract.View {

    companion object {
        /**
         * Used by UserDataPopupHelper as the fragment-manager tag when it shows the popup.
         */
        @JvmStatic
        val TAG: String = PersonalInfoSetterDialogFragment::class.java.simpleName
    }

    protected val updateUserDataBtn: Button by view(R.id.update_user_data_button)
    protected val userNameEt: EditText by view(R.id.user_name_et)
    protected val userSecondNameEt: EditText by view(R.id.user_second_name_et)
    protected val userPhoneEt: EditText by view(R.id.user_phone_et)
    protected val doneBtn: Button by view(R.id.doneBtn)
    protected val skipBtn: TextView by view(R.id.skipButton)
    protected val viewFlipper: ViewFlipper by view(R.id.user_data_fields_view_flipper)

    override lateinit var presenter: UserNamePhonePresenter

    /**
     * These three fields hold the most recently read input and are overwritten on every update
     * click.
     */
    private var userName: String? = null
    private var userSecondName: String? = null
    private var userPhone: String? = null

    protected lateinit var menuController: MenuController
    protected lateinit var root: View

    private lateinit var alertDialog: AlertDialog

    private var account: Account? = null

    /**
     * The host activity must implement MenuController; account stays null when none is stored.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
        account = menuController.accountManager.restoreAccount()
    }

    /**
     * Relies on onCreateDialog having already set root, which DialogFragment does when it builds
     * the layout inflater; without it root would be uninitialized here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the AlertDialog hosts the view.
        root = activity!!.layoutInflater.inflate(getLayoutId(), null)
        val builder = AlertDialog.Builder(activity!!)
        builder.setView(root)
        alertDialog = builder.create()
        // The dialog is created but not yet shown, so window features can still be requested.
        alertDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return alertDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here so the presenter exists before any click can reach attemptSetInfo.
        presenter = UserNamePhonePresenter(this, menuController)
        initViews()
    }

    private fun initViews() {
        // Fields are prefilled only when an account exists; otherwise they keep the layout's
        // contents.
        if (account != null) {
            userName = account!!.firstName
            userPhone = account!!.phoneNumber
            userSecondName = account!!.lastName
            userNameEt.setText(userName)
            userSecondNameEt.setText(userSecondName)
            userPhoneEt.setText(userPhone)
        }

        // Skip and done only dismiss the dialog and save nothing.
        arrayOf(skipBtn, doneBtn).forEach {
            it.setOnClickListener {
                dismiss()
            }
        }
        updateUserDataBtn.setOnClickListener { onUpdateUserDataClicked() }
        setupViewFlipper()
    }

    private fun setupViewFlipper() {
        viewFlipper.inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    }

    private fun onUpdateUserDataClicked() {
        // Names are trimmed but the phone is not, so a name of only spaces reads as empty while
        // the phone is validated as typed.
        userName = userNameEt.text.toString().trim()
        userSecondName = userSecondNameEt.text.toString().trim()
        userPhone = userPhoneEt.text.toString()

        // The && short-circuits, so the phone is checked and its error shown only once both names
        // pass.
        if (areNameFieldsValid() && isPhoneValid()) updateData()
    }

    private fun updateData() {
        // Steps forward one child, for example from 0 to 1; showErrorToast steps back by the same
        // amount.
        viewFlipper.displayedChild++
        presenter.attemptSetInfo(userName, userSecondName, userPhone)
    }

    private fun areNameFieldsValid(): Boolean {
        // The first name is checked first; if it is empty, only its error is shown and the second
        // name is not checked, so blank first and last names show a single error.
        return userName.isNullOrEmpty().let {
            if (it) {
                showFirstNameInvalidError()
                false
            } else userSecondName.isNullOrEmpty().let { invalidSecondName ->
                if (invalidSecondName) showSecondNameInvalidError()
                !invalidSecondName
            }
        }
    }

    /**
     * apply returns the Boolean unchanged and shows the phone error as a side effect when it is
     * false.
     */
    private fun isPhoneValid(): Boolean = isValidCellPhone(userPhone).apply {
        if (!this) showPhoneInvalidError()
    }

    protected abstract fun showFirstNameInvalidError()
    protected abstract fun showSecondNameInvalidError()
    protected abstract fun showPhoneInvalidError()

    abstract fun getLayoutId(): Int

    /* View */

    override fun onChangeContactInfoSuccess() {
        // Jumps to the last child, whichever child is currently shown.
        viewFlipper.displayedChild = viewFlipper.childCount - 1
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Undoes the step taken in updateData before showing the toast.
        viewFlipper.displayedChild--
        showErrorToast(context!!, errorId, errorMsg)
    }

}

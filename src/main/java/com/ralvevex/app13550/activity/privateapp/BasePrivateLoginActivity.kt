/*
 * Holds the login screen logic shared by its subclasses, which supply the layout, the button
 * colours and a validator. It wires the email and password fields and a progress button to a
 * LoginPresenter. A button click runs validation, then hides the keyboard, puts the button into
 * its progress state and asks the presenter to log in. The presenter answers through
 * onLoginSuccess or onLoginError, and both of them defer UI work through afterMorphingExecutor. On
 * success the menu screen is started and this activity is finished.
 */
package com.ralvevex.app13550.activity.privateapp

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseActivity
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.fragment.account.login.LoginContract
import com.ralvevex.app13550.fragment.account.login.LoginPresenter
import com.ralvevex.app13550.model.network.LoginTypeModel
import com.ralvevex.app13550.util.PendingUIExecutor
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.validation.BaseValidator
import com.ralvevex.app13550.view.cpb.CircularProgressButton
import timber.log.Timber

abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    @LayoutRes
    abstract fun getLayoutRes(): Int
    @ColorInt
    abstract fun getLoginButtonTextColor(): Int
    @ColorInt
    abstract fun getLoginButtonFilledColor(): Int
    /**
     * Called on every button click, and the login request goes out only when the returned
     * validator's isValid is true.
     */
    abstract fun getValidationHelper(): BaseValidator

    protected val emailEt: EditText by view(R.id.email_edit)
    protected val passwordEt: EditText by view(R.id.password_edit)
    protected val loginBtn: CircularProgressButton by view(R.id.login_btn)
    /**
     * Both login callbacks route their deferred UI work through runPending on this executor, which
     * is built with 1100.
     */
    protected val afterMorphingExecutor = PendingUIExecutor(1100)

    protected lateinit var presenter: LoginContract.Presenter

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("onCreate")

        setContentView(getLayoutRes())
        // The presenter is created here, before the click listener is set, because presenter is
        // lateinit and login() uses it.
        presenter = LoginPresenter(this, this, this)

        loginBtn.setIndeterminateProgressMode(true)
        loginBtn.setFilledStyle(getLoginButtonFilledColor())
        loginBtn.setTextColor(getLoginButtonTextColor())
        loginBtn.setOnClickListener { onMainButtonClicked() }
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause")

        hideKeyboard()
    }

    private fun login() {
        Timber.d("login")

        hideKeyboard()

        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()

        loginBtn.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")

        if (getValidationHelper().isValid()) {
            login()
        }
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")

        // The success state is shown at once, and only leaving the screen waits on the executor.
        loginBtn.setProgressSuccess()
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")

        // Unlike on success, the error state and the toast are both deferred, so the button keeps
        // its progress look until the executor runs this block.
        afterMorphingExecutor.runPending {
            loginBtn.setProgressError()
            showErrorToast(this, errorId, errorMsg)
        }
    }

    /**
     * This screen does not use login types, so both of these callbacks are left empty.
     */
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {}

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {}
}

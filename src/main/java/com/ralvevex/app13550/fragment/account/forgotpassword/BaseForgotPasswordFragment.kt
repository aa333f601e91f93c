/*
 * A shared base for forgot-password screens that wires an email field, a presenter and navigation,
 * and leaves the layout and the styling of the back-to-sign-in suffix to subclasses. It builds an
 * email validator but leaves checking it to subclasses. Collaborators arrive in lifecycle order:
 * the menu controller from the host activity on attach, the login navigation controller from the
 * parent fragment on create, and the presenter, brand colour and validator once the view exists.
 * Subclasses call makeRequest to send the email to the presenter, which answers through
 * onForgotRequestSuccess or onForgotRequestError, and both defer their UI work through a pending
 * executor.
 */
package com.ralvevex.app13550.fragment.account.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.account.BaseLoginFragment
import com.ralvevex.app13550.fragment.account.LoginNavigationController
import com.ralvevex.app13550.util.PendingUIExecutor
import com.ralvevex.app13550.util.showInputsLayoutAsMandatory
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.validation.BaseValidator
import com.ralvevex.app13550.util.validation.EmailValidator
import com.ralvevex.app13550.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputLayout

import kotlin.jvm.JvmStatic

import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }

    /**
     * Read from the parent fragment in onCreate, so this fragment must be nested inside a fragment
     * that implements LoginNavigationController.
     */
    protected lateinit var loginNavigationController: LoginNavigationController
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated; calling getPresenter before then throws because the lateinit field
     * is still unset.
     */
    private lateinit var presenter: ForgotPasswordContract.Presenter
    /**
     * Exposed so a subclass can call isValid before makeRequest, as
     * BlueberryForgotPasswordFragment does.
     */
    protected lateinit var validationHelper: BaseValidator

    protected val rootView by view<View>(R.id.rootView)
    private val emailLayout by view<TextInputLayout>(R.id.emailLayout)
    private val emailEdit by view<EditText>(R.id.emailEdit)
    /**
     * Result callbacks queue their toasts and navigation here instead of running them directly.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun getPresenter(): BasePresenter? {
        return presenter as BasePresenter?
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = ForgotPasswordPresenter(this, menuController)
        // The inherited brandColor is assigned here so subclasses can tint their controls with it.
        brandColor = menuController.brandColor

        validationHelper = ValidationHelper()
            .add(EmailValidator(emailEdit, emailLayout))

        initBackToSignInLabel()
        // The sign-in link returns to login through goLogin, the same target used after a
        // successful request.
        requireView().findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener {
            loginNavigationController.goLogin()
        }

        emailLayout.showInputsLayoutAsMandatory()
    }

    private fun initBackToSignInLabel() {
        // Runs first so the subclass can set suffixPaintFlag before it is merged into the suffix's
        // paint flags below; suffixColor is applied as it stands.
        initBackToSignInSuffix()
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).apply { paintFlags = paintFlags or suffixPaintFlag }
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    abstract fun layoutRes(): Int

    abstract fun initBackToSignInSuffix()

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the soft keyboard whenever the screen pauses, for example when navigating away.
        activity?.hideKeyboard()
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        // Sends the raw field text; this method does no validation of its own.
        presenter.requestForgotPassword(emailEdit.text.toString())
    }

    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        // The success toast and the return to login are both deferred through the executor rather
        // than run from the callback directly.
        afterMorphingExecutor.runPending {
            context!!.showToast(R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        // The optional error id and the message go to the error toast unchanged, also deferred
        // through the executor.
        afterMorphingExecutor.runPending { context!!.showErrorToast(errorId, errorMsg) }
    }
}

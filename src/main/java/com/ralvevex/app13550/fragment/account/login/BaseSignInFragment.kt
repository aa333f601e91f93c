/*
 * Runs the email-and-password sign-in screen that concrete subclasses share, and offers social
 * login providers as a horizontal list. In onViewCreated, a LoginPresenter is built and the
 * validators, buttons, click listeners and provider list are wired, and only then is the provider
 * list requested. A valid form disables nothing itself: it starts the button's progress state and
 * hands the email and password to the presenter. The presenter reports back through the
 * LoginContract.View callbacks at the bottom of the file. The success, error and provider-error
 * callbacks defer their work through one shared PendingUIExecutor.
 */
package com.ralvevex.app13550.fragment.account.login

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.account.BaseLoginFragment
import com.ralvevex.app13550.fragment.account.LoginNavigationController
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.model.network.LoginTypeModel
import com.ralvevex.app13550.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app13550.util.checkConfiguration
import com.ralvevex.app13550.util.dp2px
import com.ralvevex.app13550.util.PendingUIExecutor
import com.ralvevex.app13550.util.setTermsLabelLinkSpan
import com.ralvevex.app13550.util.showInputsLayoutAsMandatory
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.toast.showToast
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.validation.BaseValidator
import com.ralvevex.app13550.util.validation.EmailValidator
import com.ralvevex.app13550.util.validation.PasswordValidator
import com.ralvevex.app13550.util.validation.ValidationHelper
import com.ralvevex.app13550.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout

import timber.log.Timber

abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    /**
     * onCreateView inflates this layout, so it must contain every id looked up below.
     */
    abstract val layoutRes: Int
    /**
     * Every use goes through a safe call, so a subclass that returns null gets no button styling,
     * no click handler and no progress states.
     */
    abstract val loginBtn: CircularProgressButton?

    abstract fun initSuffixStyle()

    private lateinit var presenter: LoginContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var loginNavigationController: LoginNavigationController
    /**
     * When this is null, a successful login only shows the button's success state and calls
     * nothing.
     */
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null
    private lateinit var validationHelper: BaseValidator
    private lateinit var loginTypesAdapter: LoginTypesAdapter
    /**
     * Kept so that onPause can dismiss a dialog that is still showing; each redirect replaces it
     * with a new instance.
     */
    private var privacyDialog: AlertDialog? = null

    private val emailTi by view<TextInputLayout>(R.id.email_layout)
    private val emailEt by view<EditText>(R.id.email_edit)
    private val passwordEt by view<EditText>(R.id.password_edit)
    private val passwordTi by view<TextInputLayout>(R.id.password_layout)
    private val forgotPasswordTv by view<TextView>(R.id.forgot_password_tv)
    private val orLoginViaTv by view<TextView>(R.id.login_or_text)
    private val goToSignUpBtn by view<LinearLayout>(R.id.goToSignUpBtn)
    private val socialLoginRv by view<RecyclerView>(R.id.rv_login_types)

    /**
     * Shared by the success, error and provider-error callbacks, which queue their UI work here
     * instead of running it directly.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Both casts throw if the host context or the parent fragment does not implement the expected
     * interface, so this fragment can only live inside such a parent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // The order below matters: initLoginBtn needs brandColor, and initRecycler must create
        // loginTypesAdapter before requestLoginTypes can deliver results to
        // onGetLoginTypesSuccess.
        presenter = LoginPresenter(this@BaseSignInFragment, context!!, menuController)
        brandColor = menuController.brandColor
        showInputsLayoutAsMandatory(emailTi, passwordTi)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        initRecycler()
        presenter.requestLoginTypes()
    }

    /**
     * Both fields are checked together by isValid, each validator reporting against its own
     * TextInputLayout.
     */
    private fun initValidator() {
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEt, emailTi))
                .add(PasswordValidator(passwordEt, passwordTi))
    }

    private fun initGoToSignInUpBtn() {
        requireView().findViewById<TextView>(R.id.goToSignUpBtnPrefix).text = getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)
        requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).text = getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)
        initSuffixStyle()
        // ORs the flag into the existing paint flags instead of replacing them.
        requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).apply { paintFlags = paintFlags or suffixPaintFlag }
        requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).setTextColor(
            suffixColor
        )
    }

    private fun initLoginBtn() {
        loginBtn?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        checkConfiguration(false) {
            emailEt.setText("demo.user@mail.example")
            passwordEt.setText("PASSWORD_PLACEHOLDER")
        }
    }

    private fun initClickListeners() {
        loginBtn?.setOnClickListener { onMainButtonClicked() }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // An invalid form skips login entirely, so the presenter never sees the input.
        if (validationHelper.isValid()) {
            login()
        }
    }

    private fun login() {
        Timber.d("login")
        activity?.hideKeyboard()
        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()
        // Puts the button into indeterminate progress; it stays there until onLoginSuccess or
        // onLoginError switches it to a final state.
        loginBtn?.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignIn()
    }

    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        socialLoginRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = loginTypesAdapter
            isNestedScrollingEnabled = false
        }
    }

    /**
     * For an active provider, the terms dialog must be accepted before navigating; an inactive one
     * only shows a coming-soon info toast.
     */
    private fun socialClickHandler(): (provider: LoginTypeModel) -> Unit = {
        if (it.isActive) {
            initRedirectDialog(it.provider)
        } else {
            showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
        }
    }

    /**
     * The message view is filled with a terms-of-use link span from the app config, and only the
     * AGREE button continues to goSocialLogin with the chosen provider name.
     */
    private fun initRedirectDialog(provider: String) {
        val builder = AlertDialog.Builder(activity!!)
        val messageTv = TextView(context)
        val padding = resources.dp2px(20f)
        messageTv.setPadding(padding, padding, padding, padding)
        builder.setView(messageTv)

        builder.setPositiveButton(getString(R.string.AGREE)) { _, _ ->
            loginNavigationController.goSocialLogin(provider)
        }
        privacyDialog = builder.create()

        val termsOfUse = menuController.appConfigStorage.termsOfUse
        setTermsLabelLinkSpan(messageTv, activity!!.supportFragmentManager, termsOfUse.fileName, termsOfUse.text, menuController.navigationController)
        privacyDialog!!.show()
    }

    /**
     * Dismisses a still-visible redirect dialog so it does not stay on screen while the fragment
     * is paused.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
        privacyDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun getPresenter() = presenter

    /**
     * The success state is shown at once, but the completion listener waits until the executor
     * runs its pending work.
     */
    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn?.setProgressSuccess()
        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    /**
     * Unlike success, both the error state of the button and the error toast are deferred
     * together.
     */
    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        afterMorphingExecutor.runPending {
            loginBtn?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    /**
     * The "or" label is revealed only once providers arrive, and the items are appended to
     * whatever the adapter already holds.
     */
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        orLoginViaTv.visible()
        loginTypesAdapter.addAll(loginTypes)
    }

    /**
     * Hides the "or" label so no empty provider section is introduced, then queues the error
     * toast.
     */
    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        orLoginViaTv.gone()
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    /**
     * Exposed to subclasses for access to the root layout of the inflated screen.
     */
    protected val rootViewLl by view<LinearLayout>(R.id.sign_in_root_layout)

    companion object {
        // Holds the simple class name, "BaseSignInFragment", no matter which subclass is running.
        @JvmStatic val TAG: String = BaseSignInFragment::class.java.simpleName
    }
}

/*
 * Drives a sign-up screen: it inflates a layout chosen by a subclass, checks the email, password
 * and confirm-password fields, and hands valid input to SignUpPresenter. The lifecycle order
 * matters. onAttach takes menuController from the activity, onCreate takes
 * loginNavigationController from the parent fragment, and onViewCreated builds the presenter and
 * validators that depend on them. The presenter answers through onRegisterSuccess or
 * onRegisterError, which move the progress button through its states and pass follow-up work to
 * one shared PendingUIExecutor. Subclasses supply the button, the layout and the suffix styling.
 */
package com.ralvevex.app13550.fragment.account.signup

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BasePresenter
import com.ralvevex.app13550.fragment.account.BaseLoginFragment
import com.ralvevex.app13550.fragment.account.LoginNavigationController
import com.ralvevex.app13550.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13550.util.PendingUIExecutor
import com.ralvevex.app13550.util.TermsLabelType
import com.ralvevex.app13550.util.getDeviceId
import com.ralvevex.app13550.util.setTermsLabelLinkSpan
import com.ralvevex.app13550.util.showInputsLayoutAsMandatory
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.util.extension.android.castFragment
import com.ralvevex.app13550.util.extension.android.hideKeyboard
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.util.validation.BaseValidator
import com.ralvevex.app13550.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13550.util.validation.EmailValidator
import com.ralvevex.app13550.util.validation.PasswordValidator
import com.ralvevex.app13550.util.validation.ValidationHelper
import com.ralvevex.app13550.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout

import timber.log.Timber

abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {

    /**
     * Set in onAttach from the host activity and read in onViewCreated, so the activity must
     * implement MenuController before the view is built.
     */
    protected lateinit var menuController: MenuController

    private lateinit var presenter: SignUpContract.Presenter
    /**
     * Chains the three field validators; onMainButtonClicked calls registerUser only when isValid
     * returns true.
     */
    private lateinit var validationHelper: BaseValidator

    private val signUpEmailLayout: TextInputLayout by view(R.id.sign_up_email_layout)
    private val signUpEmailEdit: EditText by view(R.id.sign_up_email_edit)
    private val signUpPasswordLayout: TextInputLayout by view(R.id.sign_up_password_layout)
    private val signUpPasswordEdit: EditText by view(R.id.sign_up_password_edit)
    private val confirmPasswordLayout: TextInputLayout by view(R.id.confirm_password_layout)
    private val confirmPasswordEt: EditText by view(R.id.confirm_password_edit)
    private val termsTv: TextView by view(R.id.terms_tv)

    protected val rootLayout: LinearLayout by view(R.id.sign_up_root_layout)

    /**
     * Nullable so a subclass may have no button; every use goes through ?., so a null button just
     * skips the progress states and the click wiring.
     */
    abstract val signUpButton: CircularProgressButton?
    abstract fun initSuffixStyle()
    @LayoutRes internal abstract fun layoutRes(): Int

    private lateinit var loginNavigationController: LoginNavigationController
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    /**
     * Shared by the success and error callbacks, which both hand their follow-up UI work to
     * runPending instead of running it directly.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        activity?.let { menuController = it.castActivity(MenuController::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        // parentFragment!! throws if this fragment is not nested, and the cast expects the parent
        // to implement LoginNavigationController.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Built here rather than in onCreate because it needs menuController and a non-null
        // context; getPresenter returns this lateinit, so calling it before this point throws.
        presenter = SignUpPresenter(this, context!!, menuController)

        // The confirm validator receives the password layout and field alongside
        // confirmPasswordEt, so all three fields feed one isValid check.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(signUpPasswordLayout, signUpPasswordEdit, confirmPasswordEt)) as BaseValidator

        // Read before the button styling below, which uses brandColor as the button's text color.
        brandColor = menuController.brandColor

        // Must run after the view exists, because it finds the sign-in prefix and suffix through
        // view!!.
        initSignInLoginButtons()

        signUpButton?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
        }
        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)
        activity?.let {
            val termsOfUse = menuController.appConfigStorage.termsOfUse
            setTermsLabelLinkSpan(termsTv,
                    it.supportFragmentManager,
                    termsOfUse.fileName,
                    termsOfUse.text,
                    menuController.navigationController,
                    TermsLabelType.SIGN_UP,
                    true)
        }
        initClickListeners()

        // Both password fields share the whitespace filter, so neither can take spaces; the email
        // field stays unfiltered.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    private fun initClickListeners() {
        signUpButton?.setOnClickListener { onMainButtonClicked() }

        view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { onAdditionalButtonClicked() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        activity?.hideKeyboard()
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    private fun initSignInLoginButtons() {
        view!!.findViewById<TextView>(R.id.goToSignInBtnPrefix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)

        // initSuffixStyle runs first, so the flag it sets is the value ORed into the suffix's
        // paint flags below.
        initSuffixStyle()

        val view = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)

        view.apply {
            paintFlags = paintFlags or suffixPaintFlag
            setTextColor(suffixColor)
        }
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")

        if (validationHelper.isValid()) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")

        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        activity?.hideKeyboard()
        val email = signUpEmailEdit.text.toString()
        val password = signUpPasswordEdit.text.toString()
        // Reading the device id needs an attached fragment, because context!! throws after detach.
        val deviceId = getDeviceId(context!!)

        signUpButton?.apply {
            // Progress starts before the presenter call, so the button shows the indeterminate
            // mode set in onViewCreated while the request runs.
            setProgressStart()
        }

        presenter.registerUser(email, password, deviceId)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")

        signUpButton?.apply {
            setProgressSuccess()
        }

        // onLoginCompletedListener is set only through setOnLoginCompletedListener. If it was
        // never set, the completion callback is skipped.
        afterMorphingExecutor.runPending {
            if (::onLoginCompletedListener.isInitialized) {
                onLoginCompletedListener.onLoginCompleted()
            }
        }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")

        afterMorphingExecutor.runPending {
            signUpButton?.apply {
                setProgressError()
            }
            // The toast runs inside the deferred block, so the fragment must still have a context
            // when the executor runs it; otherwise context!! throws.
            context!!.showErrorToast(errorId, errorMsg)
        }
    }

    protected fun setOnLoginCompletedListener(onLoginCompletedListener: OnLoginCompletedListener) {
        this.onLoginCompletedListener = onLoginCompletedListener
    }

    // Rejects any input chunk that contains whitespace
    var filter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        for (i in start until end) {
            // Returning "" drops the whole chunk, not only the whitespace: pasting "ab c" inserts
            // nothing, while typing "a" reaches the null below, which keeps the input as entered.
            if (Character.isWhitespace(source[i])) {
                return@InputFilter ""
            }
        }
        null
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName
    }

}

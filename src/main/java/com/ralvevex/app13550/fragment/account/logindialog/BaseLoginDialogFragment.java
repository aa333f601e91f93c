/*
 * Runs a login dialog whose ViewFlipper pages between sign-up, login and forgot-password forms,
 * each checked by its own ValidationHelper before the matching request goes to a
 * LoginDialogFragmentPresenter. The presenter reports back through the LoginDialogContact.View
 * callbacks at the end of the class, and most of them hand their follow-up through
 * mAfterMorphingExecutor. The login and sign-up buttons share one progress state. The host
 * activity must supply BaseContract, which gives brand colours, app config, the presenter's
 * collaborators and a fallback feed fragment. Subclasses provide the layout and the three progress
 * buttons, and initSignInButton must assign those buttons before the getters are read in
 * onCreateDialog.
 */
package com.ralvevex.app13550.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.activity.base.BaseContract;
import com.ralvevex.app13550.base.fragment.BasePresenter;
import com.ralvevex.app13550.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app13550.model.about.TermsOfUse;
import com.ralvevex.app13550.model.eventbus.login.LogInEvent;
import com.ralvevex.app13550.model.network.LoginTypeModel;
import com.ralvevex.app13550.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app13550.util.PendingUIExecutor;
import com.ralvevex.app13550.util.PrivacyPolicyHelperKt;
import com.ralvevex.app13550.util.TextMandatoryUtilsKt;
import com.ralvevex.app13550.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13550.util.extension.android.ActivityKt;
import com.ralvevex.app13550.util.toast.ShowToastHelperKt;
import com.ralvevex.app13550.util.toast.ToastType;
import com.ralvevex.app13550.util.validation.BaseValidator;
import com.ralvevex.app13550.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app13550.util.validation.EmailValidator;
import com.ralvevex.app13550.util.validation.PasswordValidator;
import com.ralvevex.app13550.util.validation.ValidationHelper;
import com.ralvevex.app13550.view.AnimatedDialogFragment;
import com.ralvevex.app13550.view.cpb.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = BaseLoginDialogFragment.class.getSimpleName();

    /**
     * Indexes passed to mViewFlipper.setDisplayedChild, so they must match the order of the
     * flipper's children in the subclass layout.
     */
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    /**
     * Built with 1100L; success and error callbacks pass their follow-up work to runPending
     * instead of running it directly.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);

    private LoginDialogContact.Presenter mPresenter;
    /**
     * Fragment that was in fl_fragments_container when the dialog was built, put back by
     * backToPreviousFragment after a completed login.
     */
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;
    private AlertDialog mAlertDialog;
    protected BaseContract mBaseContract;

    private BaseValidator mLoginValidationHelper;
    private BaseValidator mSignUpValidationHelper;
    private BaseValidator mEmailValidationHelper;

    private ViewFlipper mViewFlipper;
    private EditText mEmailEdit;
    private TextInputLayout mEmailLayout;
    private EditText mPasswordEdit;
    private TextInputLayout mPasswordLayout;
    private TextInputLayout mConfirmPasswordLayout;
    private EditText mConfirmPasswordEt;
    private TextInputLayout mSignUpEmailLayout;
    private EditText mSignUpEmailEdit;
    private TextInputLayout mSignUpPasswordLayout;
    private EditText mSignUpPasswordEdit;
    private TextView mTermsTv;
    private TextView mLoginOrText;
    private TextInputLayout mForgotPasswordLayout;
    private TextInputEditText mForgotPasswordEt;

    private CircularProgressButton mLoginButton;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mForgotPasswordBtn;

    private TextView mTitleTv;
    private LinearLayout goToSignUpBtn;
    private LinearLayout goToSignInBtn;
    private TextView mGoToSignInPrefixTv;
    private TextView mGoToSignInSuffixTv;
    private TextView mForgotToSignInSuffixTv;
    private TextView mGoToSignUpTvPrefix;
    private TextView mGoToSignUpTvSuffix;
    private RecyclerView rvSocialLogin;
    private LoginTypesAdapter loginTypesAdapter;

    /**
     * The host activity is cast to BaseContract here, before onCreateDialog, because the
     * presenter, adapter, brand colours and terms config all read mBaseContract.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout comes from the subclass and is inflated with no parent because
        // AlertDialog.Builder.setView attaches it later.
        View rootView = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);
        initViews(rootView);
        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        // Each helper wraps the fields of one flipper page, so initViews must run first or the
        // validators would hold null views.
        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));
        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout,
                        mSignUpPasswordEdit, mConfirmPasswordEt));

        mEmailValidationHelper = new ValidationHelper().add(
                new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));
        // Read when the dialog is created, so mCurrentFragment is whatever the container showed
        // when the dialog opened, or null if it was empty.
        mFragmentManager = getFragmentManager();
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.fl_fragments_container);
        initGoToSingInUpBtn();
        initSignInButton(rootView);
        // The adapter must exist before requestLoginTypes, because onGetLoginTypesSuccess adds
        // straight into loginTypesAdapter.
        initRecycler();
        mPresenter.requestLoginTypes();
        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(mForgotPasswordLayout,
                mEmailLayout, mSignUpEmailLayout, mPasswordLayout, mSignUpPasswordLayout,
                mConfirmPasswordLayout);

        // These getters follow initSignInButton because a subclass, such as the Blueberry one,
        // only assigns its buttons there and would return null before it.
        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();

        initTermsText();

        setupViewFlipper();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);

        mAlertDialog = builder.create();
        // The title feature is requested after create() but before the dialog is shown, which is
        // when Window.requestFeature is still allowed.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    /**
     * Binds every view the fragment keeps and wires the flipper navigation; the sign-up and login
     * switches also reset mTitleTv to match the page.
     */
    private void initViews(View rootView) {
        mViewFlipper = rootView.findViewById(R.id.dialog_login_view_flipper);
        mTitleTv = rootView.findViewById(R.id.popup_title_tv);
        mEmailLayout = rootView.findViewById(R.id.email_layout);
        mEmailEdit = rootView.findViewById(R.id.email_edit);
        mPasswordLayout = rootView.findViewById(R.id.password_layout);
        mPasswordEdit = rootView.findViewById(R.id.password_edit);
        mLoginOrText = rootView.findViewById(R.id.login_or_text);
        goToSignUpBtn = rootView.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = rootView.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = rootView.findViewById(R.id.tv_go_to_sign_up_suffix);
        rvSocialLogin = rootView.findViewById(R.id.rv_login_types);

        mSignUpEmailLayout = rootView.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = rootView.findViewById(R.id.sign_up_email_edit);
        mSignUpPasswordLayout = rootView.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = rootView.findViewById(R.id.sign_up_password_edit);
        mConfirmPasswordLayout = rootView.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = rootView.findViewById(R.id.confirm_password_edit);
        mTermsTv = rootView.findViewById(R.id.terms_tv);
        goToSignInBtn = rootView.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = rootView.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = rootView.findViewById(R.id.tv_go_to_sign_in_suffix);
        mForgotPasswordLayout = rootView.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = rootView.findViewById(R.id.forgot_email_edit);
        mForgotToSignInSuffixTv = rootView.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        rootView.findViewById(R.id.go_to_sign_in_btn_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
            }
        });

        rootView.findViewById(R.id.close_login_dialog_popup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.forgot_password_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });
        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });
        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }

    /**
     * Social login providers show as a horizontal, non-scrolling-in-parent row; each tap is passed
     * to socialClickHandler.
     */
    private void initRecycler() {
        loginTypesAdapter = new LoginTypesAdapter(
                mBaseContract,
                new Function1<LoginTypeModel, Unit>() {
                    @Override
                    public Unit invoke(LoginTypeModel loginTypeModel) {
                        return socialClickHandler(loginTypeModel);
                    }
                }
        );
        rvSocialLogin.setHasFixedSize(true);
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * An active provider closes the dialog, swaps the content container to a
     * WebSocialLoginFragment and starts that provider's login; an inactive one only shows a
     * coming-soon toast. Returns Unit.INSTANCE to satisfy the Kotlin Function1 signature.
     */
    private Unit socialClickHandler(LoginTypeModel loginTypeModel) {
        if (loginTypeModel.isActive()) {
            WebSocialLoginFragment loginFragment = WebSocialLoginFragment.Companion.newInstance(this);
            setToolbarTitle(R.string.SIGN_IN);
            goToFragment(loginFragment);
            loginFragment.loadSocialLogin(loginTypeModel.getProvider());
        } else {
            ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets the switch labels and terms text, colouring the link-like suffix texts with the brand
     * colour from BaseContract.
     */
    private void initGoToSingInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);
        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));
        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());

        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());

        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    private void initTermsText() {
        TermsOfUse termsOfUse = mBaseContract.getAppConfigStorage().getTermsOfUse();
        // The terms file name and text come from the app config kept by BaseContract; the last
        // three arguments are passed as null.
        PrivacyPolicyHelperKt.setTermsLabelLinkSpan(mTermsTv, getActivity().getSupportFragmentManager(),
                termsOfUse.getFileName(), termsOfUse.getText(), null, null, null);
    }

    private void setupViewFlipper() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    /**
     * Nothing is sent unless every login validator passes; the button null check covers subclasses
     * whose getSignInButton returns null.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null)
                mLoginButton.setProgressStart();

            login();
        }
    }

    /**
     * Runs all three sign-up validators, including the check that both password fields agree,
     * before starting progress and registering.
     */
    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null)
                mSignUpButton.setProgressStart();
            registerUser();
        }
    }

    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        // Only the forgot-password email field is validated, and its text is sent as the reset
        // email.
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null)
                mForgotPasswordBtn.setProgressStart();

            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    /**
     * Reads the sign-up email and password, hides the keyboard and clears focus from both fields,
     * then sends them with this device's id to the presenter.
     */
    private void registerUser() {
        ActivityKt.hideKeyboard(getActivity());
        String emailTxt = mSignUpEmailEdit.getText().toString();
        String pass = mSignUpPasswordEdit.getText().toString();

        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();

        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        mPresenter.registerUser(emailTxt, pass, deviceId);
    }

    private void setToolbarTitle(int titleId) {
        ActivityKt.hideKeyboard(getActivity());
        getActivity().setTitle(titleId);
    }

    /**
     * Same steps as registerUser for the login page, without a device id.
     */
    private void login() {
        ActivityKt.hideKeyboard(getActivity());
        String emailTxt = mEmailEdit.getText().toString();
        String pass = mPasswordEdit.getText().toString();

        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();

        mPresenter.requestLogin(emailTxt, pass);
    }

    /**
     * Cancels the dialog first, then replaces the activity's content container; a newly created
     * fragment has no tag yet, so getTag() gives null here.
     */
    private void goToFragment(Fragment fragment) {
        mAlertDialog.cancel();
        mFragmentManager
                .beginTransaction()
                .replace(R.id.fl_fragments_container,
                        fragment,
                        fragment.getTag())
                .commit();
    }

    @Override
    public void onLoginSuccess() {
        // Both buttons morph together and only when both exist, since this callback serves login
        // and sign-up alike.
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }
        // Closing the dialog and posting LogInEvent on the default EventBus are deferred through
        // the executor rather than done at once.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The error morph and the toast are both deferred; either a resource id or a raw message can
     * describe the error, and both are handed to showErrorToast.
     */
    @Override
    public void onLoginError(final Integer errorMsgId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();
                    mSignUpButton.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorMsgId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * On success the reset button morphs at once, and the deferred step shows the toast and flips
     * back to the login page with its title.
     */
    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null)
            mForgotPasswordBtn.setProgressSuccess();

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestError(final Integer errorMsgId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null)
                    mForgotPasswordBtn.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorMsgId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The deferred cancel comes after backToPreviousFragment, which already cancels the dialog
     * immediately through goToFragment.
     */
    @Override
    public void onLoginCompleted() {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });
        backToPreviousFragment();
    }

    /**
     * Hides the keyboard before the dialog goes away, so it does not stay open over the screen
     * underneath.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ActivityKt.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    /**
     * Restores the fragment recorded at dialog creation, or, when the container was empty, a new
     * feed fragment from the BaseContract feed template.
     */
    private void backToPreviousFragment() {
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * These hooks are package-private, so only subclasses in this package can supply the layout
     * and buttons.
     */
    abstract CircularProgressButton getResetButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getSignInButton();

    abstract int getLayoutResId();

    /**
     * Must find the progress buttons in rootView and attach click listeners that call the public
     * click handlers above.
     */
    abstract void initSignInButton(View rootView);

    /**
     * Adds the received provider list to the adapter that initRecycler has already attached.
     */
    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> types) {
        Timber.d(": LoginTypes = %s", types);
        loginTypesAdapter.addAll(types);
    }

    @Override
    public void onGetLoginTypesError(Integer messageResId, String message) {
        Timber.e(": onGetLoginTypesError");
        ShowToastHelperKt.showErrorToast(getContext(), messageResId, message);
    }
}

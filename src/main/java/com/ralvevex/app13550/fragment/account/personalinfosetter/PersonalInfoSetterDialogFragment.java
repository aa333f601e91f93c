/*
 * Shows a dialog that asks only for the account details still missing (name, phone or email) and
 * hands the entered values to a presenter for checking and saving. onAttach takes the hosting
 * activity as a MenuController, which supplies the brand color, the stored account and the
 * presenter's collaborator. onCreateDialog builds the layout and hides each block whose data the
 * account already holds. It also wires Cancel to close the dialog and Done to the presenter. The
 * presenter answers through the View methods: field errors, an error toast for a failed request,
 * or success, which closes the dialog and posts a FinalizePurchaseEvent.
 */
package com.ralvevex.app13550.fragment.account.personalinfosetter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.activity.menu.MenuController;
import com.ralvevex.app13550.base.fragment.BasePresenter;
import com.ralvevex.app13550.model.account.acountmodel.Account;
import com.ralvevex.app13550.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app13550.util.Utils;
import com.ralvevex.app13550.util.extension.android.ActivityKt;
import com.ralvevex.app13550.util.extension.android.EditTextKt;
import com.ralvevex.app13550.util.toast.ShowToastHelperKt;
import com.ralvevex.app13550.view.AnimatedDialogFragment;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonalInfoSetterDialogFragment extends AnimatedDialogFragment implements PersonalInfoSetterContract.View {

    /**
     * Simple class name, usable as the tag when this dialog is shown through a fragment manager.
     */
    public static final String TAG = PersonalInfoSetterDialogFragment.class.getSimpleName();

    /**
     * The Input and Block views are containers whose visibility and enabled state are read, while
     * text and error messages go to the EditTexts.
     */
    private EditText mFirstNameEdit;
    private View mFirstNameInput;
    private EditText mLastNameEdit;
    private View mLastNameInput;
    private EditText mEmailEdit;
    private View mEmailBlock;
    private EditText mPhoneEdit;
    private View mPhoneBlock;

    private TextView mCancelView;
    private TextView mDoneView;
    private View mUserNameBlock;

    /**
     * Set in onAttach; onCreateDialog needs it for the presenter, the brand color and the stored
     * account, so attach must come first.
     */
    private MenuController mMenuController;

    /**
     * The Done listener reads this field only at click time, so creating the presenter after the
     * listeners are set still works.
     */
    private PersonalInfoSetterContract.Presenter mPresenter;

    /**
     * The arguments are an empty Bundle; the dialog takes everything it shows from the stored
     * account when it is created.
     */
    public static PersonalInfoSetterDialogFragment newInstance() {
        PersonalInfoSetterDialogFragment fragment = new PersonalInfoSetterDialogFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");

        // Inflated with no parent because the AlertDialog provides the container through setView.
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_info_setter, null);
        mCancelView = root.findViewById(R.id.cancel);
        mDoneView = root.findViewById(R.id.done);

        mUserNameBlock = root.findViewById(R.id.user_name_block);
        mFirstNameInput = root.findViewById(R.id.first_name_input);
        mFirstNameEdit = root.findViewById(R.id.first_name_edit);
        mLastNameInput = root.findViewById(R.id.last_name_input);
        mLastNameEdit = root.findViewById(R.id.last_name_edit);
        
        mEmailBlock = root.findViewById(R.id.email_block);
        mEmailEdit = root.findViewById(R.id.email_edit);
        
        mPhoneBlock = root.findViewById(R.id.phone_block);
        mPhoneEdit = root.findViewById(R.id.phone_edit);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onCancelClicked");
                closeDialog();
            }
        });

        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onDoneClicked");
                // Values are read when Done is pressed: names are trimmed, phone and email are
                // passed as typed.
                mPresenter.attemptSetInfo(firstName(), lastName(), phoneNumber(), email());
            }
        });

        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);

        int brandColor = mMenuController.getBrandColor();

        mCancelView.setTextColor(brandColor);
        mDoneView.setTextColor(brandColor);

        Account account = mMenuController.getAccountManager().restoreAccount();
        // Example: an account with a first name but an empty last name shows the whole name block,
        // so both names are asked for again.
        boolean isUserNameVisible = Utils.isEmptyOrNullString(account.getFirstName()) || Utils.isEmptyOrNullString(account.getLastName());
        boolean isPhoneVisible = Utils.isEmptyOrNullString(account.getPhoneNumber());
        boolean isEmailVisible = Utils.isEmptyOrNullString(account.getEmail());

        // Blocks already filled are set to GONE, not INVISIBLE, so they take no space; the
        // presenter reads this state back through the is...Visible methods.
        setViewVisibility(mUserNameBlock, isUserNameVisible);
        setViewVisibility(mPhoneBlock, isPhoneVisible);
        setViewVisibility(mEmailBlock, isEmailVisible);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(root);

        AlertDialog dialog = alertDialogBuilder.create();
        // Window features must be requested before the dialog's content is added, which happens
        // only when the dialog is shown, so this comes before returning it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setViewVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private String firstName() {
        return EditTextKt.trimmedText(mFirstNameEdit);
    }

    private String lastName() {
        return EditTextKt.trimmedText(mLastNameEdit);
    }

    /**
     * Unlike the name getters, phone and email are not trimmed, so surrounding spaces reach the
     * presenter.
     */
    private String phoneNumber() {
        return mPhoneEdit.getText().toString();
    }

    private String email() {
        return mEmailEdit.getText().toString();
    }

    @Override
    public void closeDialog() {
        Timber.d("closeDialog");
        // getDialog() returns the AlertDialog built in onCreateDialog.
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid() {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid() {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid() {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid() {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    @Override
    public boolean isContactInfoEnabled() {
        // Checks the enabled state only, not visibility, so a hidden block still counts; the
        // result is true only when all three blocks are enabled.
        return mUserNameBlock.isEnabled() && mPhoneBlock.isEnabled() && mEmailBlock.isEnabled();
    }

    @Override
    public boolean isUserNameVisible() {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible() {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible() {
        return isViewVisible(mEmailBlock);
    }

    private void showEditTextError(EditText editText, int errorStringResId) {
        // Puts the message on the field and moves focus there; when several fields fail in one
        // pass, the last one reported ends up focused.
        editText.setError(getResources().getString(errorStringResId));
        editText.requestFocus();
    }

    @Override
    public void onChangeContactInfoSuccess() {
        // The dialog closes first; then FinalizePurchaseEvent is posted on the default EventBus so
        // its subscribers react once the details are saved.
        closeDialog();
        FinalizePurchaseEvent event = new FinalizePurchaseEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void showErrorMessage(Integer code, String response) {
        // Only a toast is shown; the dialog stays open so the user can correct the fields and
        // press Done again.
        ShowToastHelperKt.showErrorToast(getActivity(), code, response);
    }
}

/*
 * Shows and edits the user's notification, language and currency settings and saves them through
 * the presenter. When the view is created, it builds the presenter, restores the account and
 * requests the settings for this device. The load callback fills the checkbox and spinners, and
 * swipe-to-refresh repeats the request. Saving builds a new AccountSettings from the widgets and
 * calls the server only when it differs from the stored settings. Save results run through a
 * pending executor; a waiting action is cancelled on pause and re-submitted on resume.
 */
package com.ralvevex.app13550.fragment.account.mysettings;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.activity.menu.MenuController;
import com.ralvevex.app13550.base.fragment.BaseFragment;
import com.ralvevex.app13550.base.fragment.BasePresenter;
import com.ralvevex.app13550.model.account.AccountSettings;
import com.ralvevex.app13550.model.account.acountmodel.Account;
import com.ralvevex.app13550.model.settings.AccountLanguage;
import com.ralvevex.app13550.util.LanguageUtilsKt;
import com.ralvevex.app13550.util.PendingUIExecutor;
import com.ralvevex.app13550.util.ToolbarInitializerKt;
import com.ralvevex.app13550.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13550.util.Utils;
import com.ralvevex.app13550.util.extension.android.ActivityKt;
import com.ralvevex.app13550.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app13550.util.toast.ShowToastHelperKt;
import com.ralvevex.app13550.util.toast.ToastType;
import com.ralvevex.app13550.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = MySettingsFragment.class.getSimpleName();

    private Toolbar mToolbar;
    private LinearLayout mContentContainer;
    private SwipeRefreshLayout mRefreshLayout;
    private AppCompatCheckBox mNotificationCheck;
    private Spinner mCurrencySpinner;
    private View mCurrencyLabel;
    private View mChooseLanguageLabel;
    private Spinner mLanguageSpinner;
    private View mLanguageDivider;
    private CircularProgressButton mSaveAccountButton;
    private MySettingsContract.Presenter mPresenter;
    /**
     * Created with a delay argument of 1100; it holds the save-result actions, and is cancelled in
     * onPause and given the pending action again in onResume.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100);
    /**
     * Settings from the last successful load; the save compares against these when no account was
     * restored.
     */
    private AccountSettings mSettings;
    private Account mAccount;
    private String mTitle;
    private String mDeviceId;
    private MenuController mMenuController;
    /**
     * Settings built from the widgets at save time; after a successful save, their language is
     * compared with mInitialLanguage.
     */
    private AccountSettings mEditedSettings;
    /**
     * The save-result action waiting in the executor; it sets this back to null when it runs, so
     * non-null means its feedback has not been shown yet.
     */
    private Function0<Unit> mPendingRunnable;
    /**
     * Starting language after the device-locale override in initView; a different saved language
     * makes the activity recreate.
     */
    private AccountLanguage mInitialLanguage;
    private List<AccountLanguage> mLanguages = new ArrayList<>();

    /**
     * Pull-to-refresh reloads the settings; both load callbacks stop the refresh indicator.
     */
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The host activity is cast to MenuController, which later supplies the account manager,
        // brand color and navigation.
        mMenuController = ActivityKt.castActivity(getActivity(), MenuController.class);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        android.view.View statusBar = view.findViewById(R.id.status_bar);
        mToolbar = view.findViewById(R.id.toolbar);
        mContentContainer = view.findViewById(R.id.content_container);

        mNotificationCheck = view.findViewById(R.id.notification_check);
        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);
        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = view.findViewById(R.id.currency_spinner);

        mRefreshLayout = view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = view.findViewById(R.id.save_account);

        mTitle = getResources().getString(R.string.MY_SETTINGS);

        mSaveAccountButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBar);

        // Created before the settings request at the end of this method, whose callbacks update
        // the views found above.
        mPresenter = new MySettingsPresenter(this, mMenuController);
        // When this is null, requestSaveAccount compares the edits against mSettings instead.
        mAccount = mMenuController.getAccountManager().restoreAccount();
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());

        StateListDrawable drawable = CheckboxStyleFactoryKt.roundCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(drawable);

        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());

        // Must run before the request, because initView looks up the device language and its
        // spinner position in mLanguages.
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        this.mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    @Override
    public void onGetAccountSuccess(final AccountSettings model, boolean currencyLocked, boolean isModerated) {
        Timber.d("onGetAccountSuccess, " + model);
        mRefreshLayout.setRefreshing(false);
        // The content is shown only after a successful load; an error leaves its visibility
        // unchanged.
        mContentContainer.setVisibility(android.view.View.VISIBLE);
        mSettings = model;
        initView(currencyLocked, isModerated);
    }

    @Override
    public void onGetAccountError(final Integer errorId, final String errorMsg) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }

    private void initView(boolean currencyLocked, boolean isModerated) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());

        mInitialLanguage = mSettings.getLanguage();

        // The device locale's language takes precedence over the stored one
        AccountLanguage systemDefaultLanguage = getDefaultLanguage();
        // Example: stored German while the device runs in English makes both mInitialLanguage and
        // mSettings English, so the spinner opens on English.
        if (!mInitialLanguage.equals(systemDefaultLanguage)) {
            mInitialLanguage = systemDefaultLanguage;
            mSettings.setLanguage(systemDefaultLanguage);
        }
        initLanguageSpinner();
        // Either flag hides the currency views, but the spinner is still filled below so
        // updateAccountSettings can read its position.
        if (currencyLocked || isModerated) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        }
        initCurrencySpinner(mSettings.getCurrencyId());
    }

    @NonNull
    private AccountLanguage getDefaultLanguage() {
        // Matches the language code from Locale.getLanguage against mLanguages.
        return LanguageUtilsKt.getLanguageByShortName(Locale.getDefault().getLanguage(), mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The button shows success at once; the toast, any recreate and the navigation wait in the
        // executor.
        mSaveAccountButton.setProgressSuccess();
        mPendingRunnable = new Function0<Unit>()  {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                // The activity is recreated only when the saved language differs from the initial
                // one; navigation home runs in both cases.
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();
                // Clearing the field tells onPause and onResume that nothing is waiting any more.
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(final Integer errorId, final String errorMsg) {
        Timber.e("onSaveAccountError");
        mPendingRunnable = new Function0<Unit>()  {
            @Override
            public Unit invoke() {
                // Unlike the success path, the button's error state is set inside the deferred
                // action.
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        String serverScreenTitle = mPresenter.serverScreenTitle();
        // A non-empty title from the presenter overrides the localized default.
        mToolbar.setTitle(Utils.isEmptyOrNullString(serverScreenTitle) ? mTitle : serverScreenTitle);
        if (mPendingRunnable != null)
            mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        if (mPendingRunnable != null)
            mAfterMorphingExecutor.cancel();
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * currentItemId is a list position, not a currency id.
     */
    private void initSpinnerAdapter(Spinner spinner, List<String> items, int currentItemId) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        spinner.setAdapter(adapter);
        spinner.setSelection(currentItemId);
    }

    private void initLanguageSpinner() {
        // When the locale can't be changed, the language views keep their layout visibility, no
        // adapter is set, and saving keeps mInitialLanguage.
        if (mPresenter.canChangeAppLocale()) {
            mChooseLanguageLabel.setVisibility(View.VISIBLE);
            mLanguageSpinner.setVisibility(View.VISIBLE);
            mLanguageDivider.setVisibility(View.VISIBLE);

            AccountLanguageAdapter adapter = new AccountLanguageAdapter(getActivity(), android.R.layout.simple_list_item_1, mLanguages);
            mLanguageSpinner.setAdapter(adapter);
            // indexOf gives -1 when the initial language is not in mLanguages.
            mLanguageSpinner.setSelection(mLanguages.indexOf(mInitialLanguage));
        }
    }

    /**
     * Shows each language's full name, both in the closed spinner and in its drop-down list.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final LayoutInflater mInflater;
        private final int mResource;
        private final List<AccountLanguage> mItems;

        AccountLanguageAdapter(Context context, int resource, List<AccountLanguage> items) {
            super(context, resource, 0, items);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = items;
        }

        @Override
        public View getDropDownView(int position, android.view.View view, ViewGroup parent) {
            // A new row is inflated on every call; the recycled view argument is not used.
            return createItemView(position, parent);
        }

        @Override
        public @NonNull View getView(int position, android.view.View view, @NonNull ViewGroup parent) {
            return createItemView(position, parent);

        }

        private android.view.View createItemView(int position, ViewGroup parent){
            final android.view.View view = mInflater.inflate(mResource, parent, false);

            TextView textView = view.findViewById(android.R.id.text1);
            AccountLanguage country = mItems.get(position);
            textView.setText(country.getLanguageFullName());
            return view;
        }

    }

    private void initCurrencySpinner(int currentCurrencyId) {
        // The presenter turns the stored currency id into a position in its code list.
        initSpinnerAdapter(mCurrencySpinner, mPresenter.currencyCodes(), mPresenter.toSpinnerId(currentCurrencyId));
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        // Only notifications, language and currency are set on this fresh object before it is
        // compared with the old settings.
        mEditedSettings = new AccountSettings();
        AccountLanguage selectedLanguage = mPresenter.canChangeAppLocale()
                ? (AccountLanguage) mLanguageSpinner.getSelectedItem() : mInitialLanguage;
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(selectedLanguage);
        // The old currency id goes along with the selected position so the presenter can work out
        // the new id.
        int currencyId = mPresenter.toCurrencyId(mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(currencyId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        updateAccountSettings();
        // Progress starts before the comparison, so an unchanged form also goes through the
        // success animation.
        mSaveAccountButton.setProgressStart();
        // Compares against the restored account's settings when one exists, otherwise against the
        // last loaded settings.
        requestUpdateAccountSettingsIfNeed(mAccount != null ? mAccount.getAccountSettings() : mSettings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings oldModel) {
        // When nothing differs, no request is sent and the success path runs locally.
        if (!oldModel.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else
            onSaveAccountSuccess();
    }

    @Override
    public boolean isDrawerEnabled() {
        // The navigation drawer stays available on this screen.
        return true;
    }

}

/*
 * Presenter for the account settings screen, which loads, converts and saves an account's
 * settings. Loading uses the account held by AccountManager when one exists and otherwise fetches
 * from the server by device id; either way the view also gets whether the currency list is empty
 * and whether it has at most one entry. Saving goes to the server first, and only on success is
 * the result written to the local repository and the cached account. The currency spinner works
 * with positions, which CurrenciesManager converts to and from currency ids.
 */
package com.ralvevex.app13550.fragment.account.mysettings

import com.ralvevex.app13550.AppIdStorage
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.network.repository.MyAccountRepository
import com.ralvevex.app13550.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13550.model.account.AccountSettings
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.tool.CurrenciesManager
import timber.log.Timber

class MySettingsPresenter(view: MySettingsContract.View, menuController: MenuController) :
    MySettingsContract.Presenter() {

    private val mView: MySettingsContract.View = view
    private var mAccountSettingsRepository: AccountSettingsRepository? = null
    private val mMyAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val mAccountManager: AccountManager = menuController.accountManager
    private val mCurrenciesManager: CurrenciesManager = menuController.currenciesManager

    private val mAppIdStorage: AppIdStorage = menuController.appIdStorage
    /**
     * Looked up once, when the presenter is built, so later menu config changes are not seen by
     * serverScreenTitle.
     */
    private val mServerScreenTitle: String = menuController.menuConfigStorage
        .findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS)

    /**
     * The app locale may be changed only while no app id is stored.
     */
    override fun canChangeAppLocale(): Boolean {
        return !mAppIdStorage.isStored()
    }

    override fun serverScreenTitle(): String {
        return mServerScreenTitle
    }

    override fun currencyCodes(): List<String> {
        return mCurrenciesManager.currencyCodes()
    }

    override fun toSpinnerId(currencyId: Int): Int {
        return mCurrenciesManager.toZeroId(currencyId)
    }

    override fun toCurrencyId(accountCurrencyId: Int, spinnerSelectionPos: Int): Int {
        // Without loaded currencies the account's own currency id is kept
        return if (!mCurrenciesManager.isCurrenciesEmpty()) {
            // The spinner position is mapped back to a real currency id by the manager.
            mCurrenciesManager.toCurrencyId(spinnerSelectionPos)
        } else {
            accountCurrencyId
        }
    }

    /**
     * The repository is created lazily on the first save and registered with addCloseable only
     * then, so later saves reuse the same instance.
     */
    private fun requestSaveAccountSettingsToRealm(accountSettings: AccountSettings) {
        if (mAccountSettingsRepository == null) {
            mAccountSettingsRepository = AccountSettingsRepository()
            addCloseable(mAccountSettingsRepository!!)
        }
        mAccountSettingsRepository!!.add(accountSettings)
    }

    /**
     * The cached account is updated only if one exists and restoreAccount returns non-null; the
     * view is told of success in every case.
     */
    private fun onSaveAccountSuccess(accountSettings: AccountSettings) {
        if (mAccountManager.isAccountExist()) {
            mAccountManager
                .restoreAccount()
                ?.apply {
                    this.accountSettings = accountSettings
                    mAccountManager.storeAccount(this)
                }
        }
        mView.onSaveAccountSuccess()
    }

    /**
     * On server success the settings are saved locally, then the cached account is updated; a
     * failure goes to onGetAccountError, the same handler used for loading.
     */
    override fun requestSaveAccountSettings(accountSettings: AccountSettings, deviceId: String) {
        mMyAccountRepository
            .setSettings(
                accountSettings, deviceId, coroutineContext,
                {
                    requestSaveAccountSettingsToRealm(accountSettings)
                    onSaveAccountSuccess(accountSettings)
                },
                mView::onGetAccountError
            )
    }

    /**
     * No network call is made when a cached account exists, and the settings passed to the view
     * may then be null if restoreAccount returns null.
     */
    override fun requestGetAccountSettings(deviceId: String) {
        Timber.d("requestGetAccountSettings")
        if (mAccountManager.isAccountExist()) {
            val accountSettings = mAccountManager
                .restoreAccount()
                ?.accountSettings
            mView.onGetAccountSuccess(accountSettings, mCurrenciesManager.isCurrenciesEmpty(), isOneCurrency)
        } else {
            mMyAccountRepository
                .getSettings(
                    deviceId,
                    coroutineContext,
                    {
                        mView.onGetAccountSuccess(
                            it,
                            mCurrenciesManager.isCurrenciesEmpty(),
                            isOneCurrency
                        )
                    },
                    mView::onGetAccountError
                )
        }
    }

    /**
     * True for zero or one code, so an empty currency list also counts as a single currency.
     */
    private val isOneCurrency: Boolean
        get() = currencyCodes().size <= 1
}

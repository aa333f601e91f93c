/*
 * Backs the menu screen with data, copying its dependencies from the view at construction. It
 * resolves the UI language once, and allows a locale change only when no app id is stored. It
 * unregisters the device token and then logs out. It moves the shopping cart between
 * ProductCartManager and a Realm-backed repository. Repositories are created on first use and
 * registered with addCloseable.
 */
package com.ralvevex.app13550.activity.menu

import android.content.Context

import com.ralvevex.app13550.AppIdStorage
import com.ralvevex.app13550.component.AccountManager
import com.ralvevex.app13550.component.AppConfigStorage
import com.ralvevex.app13550.component.network.repository.AppConfigRepository
import com.ralvevex.app13550.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13550.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app13550.model.account.AccountSettings
import com.ralvevex.app13550.model.push.UnregisterDeviceModel
import com.ralvevex.app13550.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13550.model.tool.ProductCartManager
import com.ralvevex.app13550.util.getDeviceId

import java.util.Locale

class MenuPresenter(view: MenuContract.View) : MenuContract.Presenter() {

    private val appConfigRepository: AppConfigRepository = view.appConfigRepository
    private val accountManager: AccountManager = view.accountManager
    private val myCartManager: ProductCartManager = view.productCartManager
    private val appIdStorage: AppIdStorage = view.appIdStorage
    private val appConfigStorage: AppConfigStorage = view.appConfigStorage

    private var accountSettingsRepository: AccountSettingsRepository? = null
    private var myCartRealmRepository: ProductCartRealmRepository? = null

    /**
     * Computed on first read and then cached. A stored account's language wins; otherwise saved
     * account settings are used; otherwise English for a Kramer app, or the device locale. An
     * account or settings without a language falls back to "en". For example, with no account, no
     * settings and a French device locale, the result is "fr".
     */
    private val langCode: String by lazy {

        // Queried before the account check, so the settings repository is opened even when the
        // account branch ignores the result.
        val accountSettings = requestGetAccountSettingsFromRealm()
        val isExist = accountManager.isAccountExist()

        if (isExist) {
            accountManager.restoreAccount()?.accountSettings?.language?.languageShortName ?: "en"
        } else {
            if (null != accountSettings) accountSettings.language?.languageShortName ?: "en" else {
                if (appConfigStorage.isKramerApp) {
                    Locale.ENGLISH.language
                } else {
                    Locale.getDefault().language
                }
            }
        }
    }

    /**
     * Returns the first stored AccountSettings or null, creating the repository only on the first
     * call.
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (null == accountSettingsRepository) {
            accountSettingsRepository = AccountSettingsRepository().apply { addCloseable(this) }
        }
        return accountSettingsRepository?.first()
    }

    override val canChangeAppLocale: Boolean
        get() = !appIdStorage.isStored()

    override fun requestUnregisterDeviceToken(context: Context) {
        val deviceId = getDeviceId(context)

        val unregisterDeviceModel = UnregisterDeviceModel(deviceId)

        // Both outcomes log the user out locally, so a failed server call still clears the account
        // and posts the logout event.
        appConfigRepository.unRegisterDevice(unregisterDeviceModel, coroutineContext,
            onSuccess = {
                LoggedUserSessionHelper.logOutUser(accountManager)
            },
            onFailed = { _, _ ->
                LoggedUserSessionHelper.logOutUser(accountManager)
            })
    }

    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().apply {
                addCloseable(this)
            }
        }

        // With no saved cart, the manager keeps its current contents.
        val cartModel = myCartRealmRepository?.first()
        if (cartModel != null) {
            myCartManager.setCart(cartModel.productModels)
        }
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().apply { addCloseable(this) }
        }

        // Wraps the manager's current cart list in a new storage model and adds it to the
        // repository.
        val storageModel = ProductCartStorageModel()
        storageModel.productModels = myCartManager.cart()
        myCartRealmRepository?.add(storageModel)
    }

    override val languageCode: String
        get() = langCode
}

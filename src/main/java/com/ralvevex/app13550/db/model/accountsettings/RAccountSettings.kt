package com.ralvevex.app13550.db.model.accountsettings

import com.ralvevex.app13550.db.model.RealmConvertAdapter
import com.ralvevex.app13550.db.model.realmGson
import com.ralvevex.app13550.model.account.AccountSettings
import com.ralvevex.app13550.model.settings.AccountLanguage
import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm row of the account settings. The language is kept as its JSON.
 */
open class RAccountSettings : RealmObject(), RealmConvertAdapter<AccountSettings> {
    private var currencyId: Int = 0
    private var language: String? = null
    private var showNotifications: Boolean = false

    /**
     * createObject adds a managed row, so this must run inside a write transaction; a null item
     * creates nothing and returns null.
     */
    override fun toRealmObject(realm: Realm, item: AccountSettings?): RealmObject? {
        item?.let {
            val rSettings = realm.createObject(RAccountSettings::class.java)
            rSettings.currencyId = it.currencyId
            rSettings.language = it.language?.let { language -> realmGson.toJson(language) }
            rSettings.showNotifications = it.showNotifications
            return rSettings
        }
        return null
    }

    override fun fromRealm(realmObject: RealmObject?): AccountSettings? {
        // Null or any object that is not an RAccountSettings maps to null.
        return (realmObject as? RAccountSettings)?.let {
            val settings = AccountSettings()
            settings.currencyId = it.currencyId
            it.language?.let { json -> settings.language = realmGson.fromJson(json, AccountLanguage::class.java) }
            settings.showNotifications = it.showNotifications
            settings
        }
    }
}

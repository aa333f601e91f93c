/*
 * Stores account settings in the default Realm, using RAccountSettings as the converter; the Realm
 * stays open until close() is called.
 */
package com.ralvevex.app13550.db.repository.acccountsettings;

import com.ralvevex.app13550.db.RealmUtils;
import com.ralvevex.app13550.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app13550.db.repository.Repository;
import com.ralvevex.app13550.model.account.AccountSettings;

import io.realm.Realm;

public class AccountSettingsRepository extends Repository<AccountSettings> {

    private final Realm mRealm;

    public AccountSettingsRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(AccountSettings object) {
        // Existing settings are deleted in their own transaction before the new ones are written,
        // so earlier settings do not linger next to the new ones.
        RealmUtils.removeAll(mRealm, RAccountSettings.class);
        RealmUtils.add(mRealm, object, new RAccountSettings());
    }

    @Override
    public void remove(AccountSettings object) {
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public AccountSettings first() {
        AccountSettings firstAccountSettings = RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
        return firstAccountSettings;
    }
}

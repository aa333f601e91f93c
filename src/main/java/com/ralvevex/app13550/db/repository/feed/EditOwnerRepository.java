/*
 * Stores edit owner records in the default Realm as REditOwnerModel objects directly, with removal
 * matched by id.
 */
package com.ralvevex.app13550.db.repository.feed;

import com.ralvevex.app13550.db.RealmUtils;
import com.ralvevex.app13550.db.model.feed.REditOwnerModel;
import com.ralvevex.app13550.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm;

    public EditOwnerRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(REditOwnerModel item) {
        RealmUtils.add(mRealm, item);
    }

    @Override
    public void remove(REditOwnerModel item) {
        // Only the id of the passed item is used; the stored object with the same id is removed.
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        // Null when nothing is stored; the managed result is usable only until close().
        return mRealm.where(REditOwnerModel.class).findFirst();
    }
}

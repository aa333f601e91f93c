/*
 * Persists edited feed entries in the default Realm, taking and returning plain EditFeedModel
 * objects while RealmUtils gets a fresh REditFeedModel on each add and read.
 */
package com.ralvevex.app13550.db.repository.feed;

import com.ralvevex.app13550.db.RealmUtils;
import com.ralvevex.app13550.db.model.feed.REditFeedModel;
import com.ralvevex.app13550.db.repository.Repository;
import com.ralvevex.app13550.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm;

    public EditFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(EditFeedModel item) {
        RealmUtils.add(mRealm, item, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel item) {
        // Only the id of the passed item matters: the stored REditFeedModel whose id field equals
        // it is deleted.
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}

/*
 * Persists incoming feed items in the default Realm, handing RealmUtils a fresh RFeedModel
 * alongside the plain FeedModel on each add and read.
 */
package com.ralvevex.app13550.db.repository.feed;

import com.ralvevex.app13550.db.RealmUtils;
import com.ralvevex.app13550.db.model.feed.RFeedModel;
import com.ralvevex.app13550.db.repository.Repository;
import com.ralvevex.app13550.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    /**
     * Each repository holds its own Realm from the constructor until close().
     */
    private final Realm mRealm;

    public IncomingFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(FeedModel item) {
        RealmUtils.add(mRealm, item, new RFeedModel());
    }

    @Override
    public void remove(FeedModel item) {
        // Removes the stored RFeedModel whose id field equals the item's id.
        RealmUtils.remove(mRealm, RFeedModel.class, "id", item.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}

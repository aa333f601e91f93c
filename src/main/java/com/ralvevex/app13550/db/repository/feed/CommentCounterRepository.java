/*
 * Stores and reads comment counter records in the default Realm, passing the stored Realm model
 * straight through without conversion.
 */
package com.ralvevex.app13550.db.repository.feed;

import com.ralvevex.app13550.db.RealmUtils;
import com.ralvevex.app13550.db.model.feed.RCommentCounterModel;
import com.ralvevex.app13550.db.repository.Repository;

import io.realm.Realm;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    /**
     * Opened per instance on the creating thread and held until close(), which must be called once
     * the repository is no longer needed.
     */
    private final Realm mRealm;

    public CommentCounterRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RCommentCounterModel item) {
        RealmUtils.add(mRealm, item);
    }

    @Override
    public void remove(RCommentCounterModel item) {
        RealmUtils.remove(mRealm, item);
    }

    @Override
    public RCommentCounterModel first() {
        // Returns null when nothing is stored; the managed result is usable only until close().
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void close() {
        mRealm.close();
    }
}

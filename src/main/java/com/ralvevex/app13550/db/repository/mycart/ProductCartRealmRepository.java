/*
 * Replaces the stored product cart in the default Realm: add deletes the first stored cart, then
 * inserts the new one built as an RProductCartStorageModel, and first reads it back as a plain
 * ProductCartStorageModel.
 */
package com.ralvevex.app13550.db.repository.mycart;

import com.ralvevex.app13550.db.RealmUtils;
import com.ralvevex.app13550.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app13550.db.repository.Repository;
import com.ralvevex.app13550.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm;

    public ProductCartRealmRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(ProductCartStorageModel item) {
        // Deleting before inserting keeps repeated saves from piling up extra cart records.
        removeOldCartStorage();
        insertNewCartStorage(item);
    }

    @Override
    public void remove(ProductCartStorageModel item) {
    }

    private void insertNewCartStorage(ProductCartStorageModel item) {
        // Realm writes need an open transaction, and toRealmObject, which is given mRealm, also
        // runs inside it.
        mRealm.beginTransaction();
        RProductCartStorageModel cartStorage = new RProductCartStorageModel().toRealmObject(mRealm, item);
        mRealm.insert(cartStorage);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        // Null when no cart has been stored yet.
        RProductCartStorageModel model = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, model);
    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}

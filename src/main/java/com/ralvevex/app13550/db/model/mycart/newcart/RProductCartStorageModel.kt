package com.ralvevex.app13550.db.model.mycart.newcart

import com.ralvevex.app13550.db.model.RealmConvertAdapter
import com.ralvevex.app13550.db.model.realmGson
import com.ralvevex.app13550.model.shop.productdetails.ProductCartStorageModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm row of a saved cart: the whole ProductCartStorageModel (its product list) as JSON.
 */
open class RProductCartStorageModel : RealmObject(), RealmConvertAdapter<ProductCartStorageModel> {
    private var cart: String? = null

    /**
     * createObject adds a managed row, so this must run inside a write transaction; a null item
     * creates nothing and returns null.
     */
    override fun toRealmObject(realm: Realm, item: ProductCartStorageModel?): RProductCartStorageModel? {
        item?.let {
            val rCart = realm.createObject(RProductCartStorageModel::class.java)
            rCart.cart = realmGson.toJson(it)
            return rCart
        }
        return null
    }

    override fun fromRealm(realmObject: RealmObject?): ProductCartStorageModel? {
        // Null or any object that is not an RProductCartStorageModel maps to null.
        return (realmObject as? RProductCartStorageModel)?.cart?.let {
            realmGson.fromJson(it, ProductCartStorageModel::class.java)
        }
    }
}

package com.ralvevex.app13550.db.model.feed

import io.realm.RealmObject

/**
 * The edited name, photo and cover of a feed owner; a null value was not changed. The defaults
 * give the no-arg constructor Realm needs.
 */
open class REditOwnerModel(
    var id: Int = 0,
    var name: String? = null,
    var photo: String? = null,
    var cover: String? = null
) : RealmObject()

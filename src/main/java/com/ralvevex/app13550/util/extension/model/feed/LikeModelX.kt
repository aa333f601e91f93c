/*
 * Accessors for a like's owner; ownerId returns -1 when there is no owner.
 */
package com.ralvevex.app13550.util.extension.model.feed

import com.ralvevex.app13550.model.account.OwnerType
import com.ralvevex.app13550.model.feed.LikeModel

fun LikeModel.isClient() =
        ownerType == OwnerType.CLIENT

fun LikeModel.ownerId() =
        owner?.id ?: -1

fun LikeModel.ownerName() =
        owner?.userName

fun LikeModel.ownerImageName() =
        owner?.imageName

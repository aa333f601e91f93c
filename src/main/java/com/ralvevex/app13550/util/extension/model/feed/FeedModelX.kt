/*
 * Derives display data from a FeedModel: owner details, the first attachment's fields, a
 * description chosen by the feed's remote view type, and an integer layout type. type() maps the
 * remote view type, the attachments and the login state onto the TYPE_ constants declared here.
 */
package com.ralvevex.app13550.util.extension.model.feed

import com.ralvevex.app13550.model.account.OwnerType
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.mediasize.MediaSize
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13550.util.extension.notNullNorEmpty
import com.ralvevex.app13550.util.extension.takeIfNotNullNorEmpty

const val TYPE_TEXT_ONLY = 0
const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2
const val TYPE_MULTIPLE = 3
const val TYPE_PRODUCT_IMAGE = 4
const val TYPE_PRODUCT_VIDEO = 5
const val TYPE_POST_UNAVAILABLE = 6
const val TYPE_YOUTUBE = 7
const val TYPE_BOOKING = 8
const val TYPE_EVENT = 9
const val TYPE_COUPON = 10
const val TYPE_YOUKU = 11

/**
 * True only for exactly one attachment whose type is VIDEO; a null, empty or multi-item list
 * yields false.
 */
fun FeedModel.isSingleVideo(): Boolean {
    return attachments.takeIfNotNullNorEmpty()?.takeIf { it.size == 1 }?.first()?.type == ServerAttachmentType.VIDEO
}

fun FeedModel.isClient() =
        ownerType == OwnerType.CLIENT

val FeedModel.firstAttachment: ServerAttachment?
    get() = attachments?.firstOrNull()

fun FeedModel.firstThumbnail(): String? =
        firstAttachment?.thumbnail

fun FeedModel.firstFileName(): String? =
        firstAttachment?.fileName

fun FeedModel.firstMediaSize(): MediaSize? =
        firstAttachment?.mediaSize

fun FeedModel.userId(): Int? =
        feedOwner?.id

/**
 * Falls back to "Unknown" when the helper returns null for the owner's name.
 */
fun FeedModel.userName(): String? =
        takeIfNotNullNorEmpty(feedOwner?.userName) ?: "Unknown"

fun FeedModel.userImageName(): String? =
        takeIfNotNullNorEmpty(feedOwner?.imageName)

/**
 * Never returns null, because each branch falls back to an empty string. View types other than the
 * four listed read the feed's own description.
 */
fun FeedModel.descriptionByType(): String =
        when (feedViewType) {
            RemoteFeedViewType.EVENT -> eventModel?.description ?: ""
            RemoteFeedViewType.PRODUCT -> productModel?.descriptions?.firstOrNull()?.text ?: ""
            RemoteFeedViewType.BOOKING -> booking?.description ?: ""
            RemoteFeedViewType.COUPON -> couponFeed?.description ?: ""
            else -> description ?: ""
        }

/**
 * Branch order matters, and the login gate wins over every other type. For example, a logged-out
 * viewer of a members-only coupon gets TYPE_POST_UNAVAILABLE, not TYPE_COUPON. A COMMON post with
 * two attachments gets TYPE_MULTIPLE, and one with a single YOUTUBE attachment gets TYPE_YOUTUBE.
 */
fun FeedModel.type(isUserLogged: Boolean): Int {
    return when {
        isOnlyForLoggedUsers && !isUserLogged -> TYPE_POST_UNAVAILABLE
        feedViewType == RemoteFeedViewType.COUPON -> TYPE_COUPON
        feedViewType == RemoteFeedViewType.BOOKING -> TYPE_BOOKING
        feedViewType == RemoteFeedViewType.EVENT -> TYPE_EVENT
        feedViewType == RemoteFeedViewType.PRODUCT -> {
            // A PRODUCT feed must carry a non-null productModel or this throws. Only the first
            // product file decides between video and image.
            if (!productModel!!.files.isEmptyOrNullCollection() && productModel!!.files!!.first().type == ServerAttachmentType.VIDEO) {
                TYPE_PRODUCT_VIDEO
            } else {
                TYPE_PRODUCT_IMAGE
            }
        }
        attachments.notNullNorEmpty() -> when {
            attachments!!.size == 1 -> when (attachments!!.first().type) {
                ServerAttachmentType.VIDEO -> TYPE_VIDEO
                ServerAttachmentType.YOUTUBE -> TYPE_YOUTUBE
                ServerAttachmentType.YOUKU -> TYPE_YOUKU
                else -> TYPE_IMAGE
            }
            else -> TYPE_MULTIPLE
        }
        else -> TYPE_TEXT_ONLY
    }
}

/**
 * Builds a new FeedModel from these properties passed by position, so their order must match the
 * constructor's parameters.
 */
fun FeedModel.clone() = FeedModel(feedViewType, createdOn, isOnlyForLoggedUsers, isWithTitle, title,
        visibilityType, pinnedDateTime, imageName, videoName, url, description, location, id,
        ownerType, isFixed, feedOwner, isLiked, likesCount, commentsCount,
        amountOfReports, openGraph, attachments)

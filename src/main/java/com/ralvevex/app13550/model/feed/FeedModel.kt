package com.ralvevex.app13550.model.feed

import android.annotation.SuppressLint
import android.os.Parcelable
import com.ralvevex.app13550.model.Location
import com.ralvevex.app13550.model.OpenGraph
import com.ralvevex.app13550.model.Owner
import com.ralvevex.app13550.model.account.OwnerType
import com.ralvevex.app13550.model.event.Event
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.model.shop.coupon.CouponFeed
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * A news feed post. feedViewType is the server's post kind (see RemoteFeedViewType); the event,
 * product, booking or coupon it carries is set only for that kind. createdOn and pinnedDateTime
 * are epoch milliseconds. The first 22 parameters are in the order FeedModel.clone() passes them.
 * Every parameter has a default, so Gson keeps the defaults for missing keys.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class FeedModel(
    @SerializedName("feedViewType")
    val feedViewType: Int = 0,
    @SerializedName("createdOn")
    val createdOn: Long = 0,
    @SerializedName("isOnlyForLoggedUsers")
    val isOnlyForLoggedUsers: Boolean = false,
    @SerializedName("isWithTitle")
    val isWithTitle: Boolean = false,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("visibilityType")
    val visibilityType: Int = 0,
    @SerializedName("pinnedDateTime")
    val pinnedDateTime: Long? = null,
    @SerializedName("imageName")
    val imageName: String? = null,
    @SerializedName("videoName")
    val videoName: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("location")
    val location: Location? = null,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("ownerType")
    val ownerType: OwnerType? = null,
    @SerializedName("isFixed")
    val isFixed: Boolean = false,
    @SerializedName("feedOwner")
    val feedOwner: Owner? = null,
    @SerializedName("isLiked")
    var isLiked: Boolean = false,
    @SerializedName("likesCount")
    var likesCount: Int = 0,
    @SerializedName("commentsCount")
    var commentsCount: Int = 0,
    @SerializedName("amountOfReports")
    val amountOfReports: Int = 0,
    @SerializedName("openGraph")
    val openGraph: OpenGraph? = null,
    @SerializedName("attachments")
    var attachments: List<ServerAttachment>? = null,
    @SerializedName("eventModel")
    val eventModel: Event? = null,
    @SerializedName("productModel")
    val productModel: ProductModel? = null,
    @SerializedName("booking")
    val booking: NewsPostBooking? = null,
    // Parcelled with writeValue, so CouponFeed must be Parcelable or Serializable at run time.
    @SerializedName("couponFeed")
    val couponFeed: @RawValue CouponFeed? = null
) : Parcelable {

    /**
     * Local only: true while a like toggle for this post is in flight, so no second toggle is
     * sent. Not sent to the server and not kept in a parcel.
     */
    @IgnoredOnParcel
    @Transient
    var isLikeBlocked: Boolean = false
}

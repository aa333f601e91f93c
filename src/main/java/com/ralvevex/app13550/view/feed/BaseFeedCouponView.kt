/*
 * Feed card for a coupon post. Its views are looked up through the view delegate, and bindModel
 * fills them only when model.couponFeed is non-null, hiding the image or description when their
 * strings are null or zero-length. The headline is either the free-shipping label or a discount
 * followed by a target label, with getDiscountValue choosing a percent or a currency-specific
 * amount. The copy button puts the coupon code on the clipboard and shows a toast.
 */
package com.ralvevex.app13550.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.model.shop.coupon.CouponFeed
import com.ralvevex.app13550.model.shop.coupon.CouponTarget
import com.ralvevex.app13550.model.shop.coupon.CouponType
import com.ralvevex.app13550.util.formatDiscountedPrice
import com.ralvevex.app13550.util.extension.currentCurrency
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showToast

abstract class BaseFeedCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    val image : ImageView by view(R.id.image)
    val discountAndType : TextView by view(R.id.discountAndType)
    val detailsText : TextView by view(R.id.detailsText)
    val copyBtn : TextView by view(R.id.copyButton)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // When couponFeed is null, no view is changed and no copy listener is set.
        model.couponFeed?.let { coupon ->
            val context = detailsText.context

            // TextUtils.isEmpty treats null and zero-length strings alike, so either one hides the
            // image.
            if (TextUtils.isEmpty(coupon.imageName)) {
                image.gone()
            } else {
                image.visible()
                menuController.imageDownloader.downloadArtyGeekImage(
                    image,
                    coupon.imageName,
                    R.drawable.image_placeholder
                )
            }

            if (TextUtils.isEmpty(coupon.description)) {
                detailsText.gone()
            } else {
                detailsText.visible()
                detailsText.text = coupon.description
            }

            if (coupon.type == CouponType.FREE_SHIPPING.type()) {
                discountAndType.text = context.getString(R.string.FREE_SHIPPING)
            } else {
                // Worked case: a percentDiscountAmount of 10 with the WHOLE_SHOP target gives
                // "10%", a space, and then the WHOLE_SHOP string. An unmatched target leaves just
                // "10% ".
                val target = when(coupon.target) {
                    CouponTarget.ALL_SERVICES.type() -> { context.getString(R.string.BOOKING_ALL_SERVICES)}
                    CouponTarget.WHOLE_SHOP.type() -> { context.getString(R.string.WHOLE_SHOP)}
                    else -> { "" }
                }
                discountAndType.text = "${getDiscountValue(coupon)} $target"
            }

            // The listener captures this coupon, so the code it copies is the one from the most
            // recent bind.
            copyBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val clipboard: ClipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", coupon.couponCode))
                    showToast(context, context.getString(R.string.COUPON_COPIED), ToastType.INFO)
                }
            })
        }
    }

    private fun getDiscountValue(coupon: CouponFeed): String {
        // A non-empty percent amount takes priority over any per-currency discounts.
        if (!coupon.percentDiscountAmount.isNullOrEmpty()) { return "${coupon.percentDiscountAmount}%" }

        val currentCurrency = currentCurrency(menuController)
        // Returns an empty string when no discount exists for the current currency.
        val discount = coupon.discounts.firstOrNull { it.currencyId == currentCurrency.id } ?: return ""
        // Only the first discount whose currencyId matches the current currency is used, and any
        // later matches are ignored.
        return formatDiscountedPrice(currentCurrency, discount.value)
    }
}

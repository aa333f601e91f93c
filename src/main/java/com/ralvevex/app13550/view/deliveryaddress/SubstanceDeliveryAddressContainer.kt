/*
 * Delivery address input container that gives BaseDeliveryAddressContainer its own layout and
 * passes four address fields, with deliveryCompanyLabel as receiver, to
 * showTextViewsAsMandatoryBlack.
 */
package com.ralvevex.app13550.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.showTextViewsAsMandatoryBlack

class SubstanceDeliveryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    override fun setMandatoryViews() {
        deliveryCompanyLabel.showTextViewsAsMandatoryBlack(countryTv, cityTv, addressTv, zipCodeTv)
    }

    /**
     * This layout resource is the only member that differs from the violet container.
     */
    override fun getLayoutRes(): Int = R.layout.content_delivery_address_inputs_substance
}

/*
 * Delivery address form that uses the blueberry delivery layout. During construction it marks the
 * delivery company, country, city, address and zip code labels as mandatory through
 * showTextViewsAsMandatoryRed.
 */
package com.ralvevex.app13550.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.showTextViewsAsMandatoryRed

class BlueberryDeliveryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                  defStyleAttr: Int = 0)
    : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    override fun setMandatoryViews() {
        showTextViewsAsMandatoryRed(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes(): Int {
        return R.layout.content_delivery_address_inputs_blueberry
    }
}

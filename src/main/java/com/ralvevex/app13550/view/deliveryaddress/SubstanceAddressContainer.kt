/*
 * Address form without a delivery row that only supplies the substance address layout, inheriting
 * fields, the country spinner and validation from BaseAddressContainer.
 */
package com.ralvevex.app13550.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13550.R

class SubstanceAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    : BaseAddressContainer(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int {
        return R.layout.content_address_inputs_substance
    }
}

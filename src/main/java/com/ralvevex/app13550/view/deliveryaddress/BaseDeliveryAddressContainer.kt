/*
 * Extends the address form with a delivery company row. The delivery text is mirrored into a
 * TextView, a click listener can be attached to the row's container, and a validator for that
 * TextView is appended to the base helper.
 */
package com.ralvevex.app13550.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseAddressContainer(context, attrs, defStyleAttr) {

    protected val deliveryContainer by view<ConstraintLayout>(R.id.delivery_company_container)
    protected val deliveryCompanyNameTv by view<TextView>(R.id.delivery_company_name)
    protected val deliveryCompanyLabel by view<TextView>(R.id.delivery_company_label)

    var delivery: String? = null
        set(value) {
            deliveryCompanyNameTv.setText(value)
            field = value
        }

    abstract fun setMandatoryViews()

    init {
        // setMandatoryViews is an abstract call made during construction, after the base init has
        // inflated the layout. Overrides can therefore style inherited views but cannot use their
        // own fields.
        setMandatoryViews()

        validationHelper.add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
    }

    fun setOnDeliveryClickListener(deliveryListener: () -> Unit) {
        deliveryContainer.setOnClickListener { deliveryListener.invoke() }
    }
}

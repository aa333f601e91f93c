/*
 * Substance look for a payment-method row: when selected, the button takes a stroke background and
 * text colour built from the menu controller's brand gradient; when unselected, it falls back to
 * fixed resource styling.
 */
package com.ralvevex.app13550.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.settings.brandgradient.colors
import com.ralvevex.app13550.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(itemView: View, menuController: MenuController) : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        val brandGradient = menuController.brandGradient
        with(paymentTypeBtn) {
            background = substanceButtonStrokeBg(resources, brandGradient)
            // Uses the gradient's first colour, so colors() must return at least one entry or this
            // index throws.
            setTextColor(brandGradient.colors()[0])
        }
    }

    override fun unSelectItem() {
        with(paymentTypeBtn) {
            setBackgroundResource(R.drawable.border_item_default_substance)
            setTextColor(ContextCompat.getColor(context, R.color.substance_text_item_selected))
        }
    }
}

/*
 * The setters store title, message and buttons in fields and return the builder for chaining.
 * show() copies only the values that were set into an AlertDialog.Builder, shows the dialog, then
 * recolours its buttons. Every setter is optional, and a later call replaces the earlier value.
 */
package com.ralvevex.app13550.util.builder

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app13550.activity.menu.MenuController

/**
 * A yes/no dialog whose buttons are drawn in the brand colour. A button is shown only when set; its
 * action gets the dialog, which the action dismisses itself.
 */
class ConfirmationDialogBuilder(private val context: Context, private val menuController: MenuController) {

    @StringRes
    private var titleId: Int? = null

    @StringRes
    private var descriptionId: Int? = null

    /**
     * Each button is a text resource paired with its action. Null leaves the button out, so with
     * neither set the dialog has no buttons.
     */
    private var positiveButton: Pair<Int, (DialogInterface) -> Unit>? = null
    private var negativeButton: Pair<Int, (DialogInterface) -> Unit>? = null

    fun setTitle(@StringRes titleId: Int): ConfirmationDialogBuilder {
        this.titleId = titleId
        return this
    }

    fun setDescription(@StringRes descriptionId: Int): ConfirmationDialogBuilder {
        this.descriptionId = descriptionId
        return this
    }

    fun setPositiveButton(@StringRes textId: Int, action: (DialogInterface) -> Unit): ConfirmationDialogBuilder {
        positiveButton = textId to action
        return this
    }

    fun setNegativeButton(@StringRes textId: Int, action: (DialogInterface) -> Unit): ConfirmationDialogBuilder {
        negativeButton = textId to action
        return this
    }

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        titleId?.let { builder.setTitle(it) }
        descriptionId?.let { builder.setMessage(it) }
        // The listener's button index is dropped, so the action receives only the dialog.
        positiveButton?.let { (textId, action) -> builder.setPositiveButton(textId) { dialog, _ -> action(dialog) } }
        negativeButton?.let { (textId, action) -> builder.setNegativeButton(textId) { dialog, _ -> action(dialog) } }
        // The colours are set after builder.show(), because getButton returns the buttons only
        // once the dialog is shown. The null-safe calls skip a button that was never set.
        val dialog = builder.show()
        val brandColor = menuController.brandColor
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(brandColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(brandColor)
        return dialog
    }
}

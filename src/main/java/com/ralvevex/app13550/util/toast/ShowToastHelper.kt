/*
 * Shows styled toasts through the Toasty library, with the style chosen by a ToastType. The String
 * form does the work, and the resource-ID form resolves the text and delegates to it.
 * showErrorToast picks the error text before calling them.
 */
package com.ralvevex.app13550.util.toast

import android.content.Context
import android.widget.Toast

import com.ralvevex.app13550.R

import es.dmoral.toasty.Toasty

@JvmOverloads
fun showToast(context: Context, message: String, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) {
    // Only 0 and 1 are accepted, the values of Toast.LENGTH_SHORT and Toast.LENGTH_LONG; anything
    // else throws before any toast is built.
    if (length !in 0..1) {
        throw IllegalArgumentException("Toast length not support")
    }
    when (toastType) {
        ToastType.SIMPLE -> Toasty.normal(context, message, length).show()
        // The trailing true asks Toasty to show the type's icon, while the SIMPLE form passes no
        // such flag.
        ToastType.INFO -> Toasty.info(context, message, length, true).show()
        ToastType.SUCCESS -> Toasty.success(context, message, length, true).show()
        ToastType.ERROR -> Toasty.error(context, message, length, true).show()
        else -> {}
    }
}

@JvmOverloads
fun showToast(context: Context, messageId: Int, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) {
    showToast(context, context.getString(messageId), toastType, length)
}

@JvmOverloads
fun showErrorToast(context: Context, errorId: Int? = null, errorMsg: String? = null) {
    // errorId wins when both are given, and with neither the generic internal-server-error string
    // is shown.
    if (errorId != null) {
        showToast(context, errorId, ToastType.ERROR)
    } else {
        val message = errorMsg ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        // A message equal to this exact text shows no toast at all.
        if (message == "ERROR_APPLICATION_IS_STOPPED") {
            return
        }
        showToast(context, message, ToastType.ERROR)
    }
}

// Receiver forms of the helpers above, for callers that write context.showToast(...) and
// context.showErrorToast(...). Their JVM names differ so they don't clash with the forms above.
@JvmName("showToastOn")
fun Context.showToast(message: String, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) =
        showToast(this, message, toastType, length)

@JvmName("showToastOn")
fun Context.showToast(messageId: Int, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) =
        showToast(this, messageId, toastType, length)

@JvmName("showErrorToastOn")
fun Context.showErrorToast(errorId: Int? = null, errorMsg: String? = null) =
        showErrorToast(this, errorId, errorMsg)

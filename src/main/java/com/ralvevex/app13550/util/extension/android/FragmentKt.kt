/*
 * Adds fragment helpers for binding required or optional views, showing toasts through the shared
 * toast utility, and casting the fragment to an interface it is expected to implement.
 */
package com.ralvevex.app13550.util.extension.android

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13550.util.extension.ViewFinderDelegate
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showToast
import kotlin.properties.ReadOnlyProperty

/**
 * Reads made before the fragment's view exists, or after it is destroyed, throw, because the
 * fragment's view is null then.
 */
fun <T : View> Fragment.view(id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate(id)

/**
 * The property is typed as nullable, so callers must handle a view that is absent.
 */
fun <T : View> Fragment.optionalView(id: Int): ReadOnlyProperty<Fragment, T?> = OptionalViewFinderDelegate<T>(id)

fun Fragment.showInfoToast(message: String) {
    // context!! throws if the fragment is not attached, so call this only while the fragment is
    // attached.
    showToast(context!!, message, ToastType.INFO)
}

@Suppress("UNUSED")
fun Fragment.showSuccessToast(@StringRes messageId: Int) {
    showToast(context!!, messageId, ToastType.SUCCESS)
}

// Unchecked cast: the type is only verified where the result is used
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.castFragment(castType: Class<T>): T =
        try {
            this as T
        } catch (e: ClassCastException) {
            throw ClassCastException("Fragment $this must implement ${castType.simpleName}")
        }

/*
 * Lets dialog properties bind views by id, found through the dialog's own lookup on each read.
 */
package com.ralvevex.app13550.util.extension.android

import android.app.Dialog
import android.view.View
import com.ralvevex.app13550.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T: View> Dialog.view(id: Int): ReadOnlyProperty<Dialog, T> = ViewFinderDelegate(id)

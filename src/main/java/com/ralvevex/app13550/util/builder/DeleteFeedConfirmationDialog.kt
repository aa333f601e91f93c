/*
 * Builds the delete-post confirmation from ConfirmationDialogBuilder with fixed string resources.
 * It also offers a plain-function form for callers that cannot use the Context extension.
 */
package com.ralvevex.app13550.util.builder

import android.content.Context
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController

/**
 * Asks before a post is deleted; onConfirmed runs only after the user taps Delete.
 */
fun Context.showDeleteFeedConfirmationDialog(menuController: MenuController, onConfirmed: () -> Unit) {
    ConfirmationDialogBuilder(this, menuController)
        .setTitle(R.string.CONFIRMATION)
        .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_POST)
        .setNegativeButton(R.string.CANCEL) { it.dismiss() }
        .setPositiveButton(R.string.DELETE) {
            // Dismissed before onConfirmed runs, so the dialog closes even if the callback throws.
            it.dismiss()
            onConfirmed()
        }
        .show()
}

/**
 * The extension compiles to a static method with the same parameters, so this wrapper needs its
 * own JVM name.
 */
@JvmName("showDeleteFeedConfirmationDialogIn")
fun showDeleteFeedConfirmationDialog(context: Context, menuController: MenuController, onConfirmed: () -> Unit) =
    context.showDeleteFeedConfirmationDialog(menuController, onConfirmed)

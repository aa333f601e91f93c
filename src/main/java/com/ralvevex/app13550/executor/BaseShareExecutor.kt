/*
 * Shared base for share executors. It builds a cancelable dark progress dialog at construction.
 * Cancelling that dialog calls onCancel, which unsubscribes the subscription that subclasses store
 * when share runs. Subclasses show the dialog themselves and close it with tryCloseProgress.
 */
package com.ralvevex.app13550.executor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import rx.Subscription
import timber.log.Timber

abstract class BaseShareExecutor(val context: Context): ShareExecutor, DialogInterface.OnCancelListener {

    protected lateinit var progressDialog: ProgressDialog
    protected lateinit var subscription: Subscription;

    init {
        initProgressDialog()
    }

    /**
     * subscription is lateinit and is set only by a subclass's share, so calling isCancelled or
     * cancel before share throws UninitializedPropertyAccessException.
     */
    override fun isCancelled() = subscription.isUnsubscribed

    override fun cancel() {
        Timber.d("cancel")
        subscription.unsubscribe()
    }

    // ------------------------ Cancel listener methods

    override fun onCancel(dialogInterface: DialogInterface) {
        Timber.d("onCancel")
        cancel()
    }

    // ------------------------ Protected methods

    protected fun tryCloseProgress() {
        // The isShowing check lets this be called when the dialog was never shown or was already
        // dismissed.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    // ------------------------ Private methods

    private fun initProgressDialog() {
        // Runs from init, before subclass properties exist, so it uses only the base constructor's
        // context.
        progressDialog = ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK)
        progressDialog.setCancelable(true)
        progressDialog.setOnCancelListener(this)
    }

}

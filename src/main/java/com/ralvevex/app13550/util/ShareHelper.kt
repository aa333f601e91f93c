/*
 * Chooses one sharing strategy when the helper is built, based on the optional attachment, and
 * runs it when share is called. Image and video providers need external storage, so share first
 * asks PermissionHelper and runs only from its granted callback. The text provider runs at once.
 * The host fragment must forward permission results to onRequestPermissionsResult for that
 * callback to fire. The built executor is kept so attemptCancelTask can stop it, and a companion
 * function builds feed links from ShareConfig.
 */
package com.ralvevex.app13550.util

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.ralvevex.app13550.R
import com.ralvevex.app13550.component.network.repository.FileRepository
import com.ralvevex.app13550.executor.ShareExecutor
import com.ralvevex.app13550.executor.ShareImageExecutor
import com.ralvevex.app13550.executor.ShareVideoExecutor
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.serverattachment.ServerAttachment
import com.ralvevex.app13550.model.settings.ShareConfig
import com.ralvevex.app13550.model.settings.appbrand.AppBrand
import com.ralvevex.app13550.model.settings.appbrand.localWatermark
import com.ralvevex.app13550.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13550.util.permission.PermissionHelper
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareHelper(private val fragment: Fragment, shareText: String,
                  attachment: ServerAttachment?, requestManager: FileRepository?,
                  appBrand: AppBrand) {

    /**
     * The non-null assertion throws during construction if the fragment is not attached to a
     * context.
     */
    private val context = fragment.context!!

    private var shareTaskProvider: ShareTaskProvider

    private var shareExecutor: ShareExecutor? = null

    private var permissionHelper: PermissionHelper? = null

    init {
        // Only IMAGE and VIDEO attachments with a non-empty file name get a media provider. Any
        // other type, a null attachment or an empty name falls back to sharing plain text.
        shareTaskProvider = if (attachment != null && !attachment.fileName.isNullOrEmpty()) {
            when (attachment.type) {
                ServerAttachmentType.IMAGE -> ImageShareTaskProvider(context, appBrand,
                        attachment.fileName!!, shareText)
                // requestManager must be non-null for a video attachment, or construction throws.
                ServerAttachmentType.VIDEO -> VideoShareTaskProvider(context, requestManager!!,
                        attachment.fileName!!, shareText)
                else -> TextShareTaskProvider(context, shareText)
            }
        } else {
            TextShareTaskProvider(context, shareText)
        }
    }

    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        // This replaces any earlier executor, so cancelling only reaches the most recent share.
        shareExecutor = shareTaskProvider.provide()
        shareExecutor?.share()
    }

    fun share() {
        Timber.d("attemptImageShare")
        if (shareTaskProvider.needExternalStorage()) {
            val permissionGrantedListener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    executeShare()
                }
            }

            // The helper is kept in a field so permission results forwarded later reach it. If
            // permission is denied, a toast shows the storage message.
            permissionHelper = PermissionHelper("android.permission.WRITE_EXTERNAL_STORAGE", permissionGrantedListener,
                    PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE))
            permissionHelper!!.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    /**
     * This does nothing until share has created a helper for a provider that needs storage.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun attemptCancelTask() {
        // There is nothing to cancel before any share has run, or after a text share, whose
        // provider returns null.
        if (shareExecutor == null) return
        if (!shareExecutor!!.isCancelled()) {
            shareExecutor!!.cancel()
        }
    }

    interface ShareTaskProvider {
        @WorkerThread
        fun provide(): ShareExecutor?

        fun needExternalStorage(): Boolean
    }

    private class TextShareTaskProvider(private val context: Context, private val shareText: String) : ShareTaskProvider {

        @WorkerThread
        override fun provide(): ShareExecutor? {
            // Starts the text share intent on the io scheduler and returns no executor, so a text
            // share cannot be cancelled.
            Observable.fromCallable<Void> {
                startShareTextIntent(context, shareText)
                null
            }.subscribeOn(Schedulers.io())
                    .subscribe()

            return null
        }

        override fun needExternalStorage(): Boolean {
            return false
        }
    }

    private class ImageShareTaskProvider(private val context: Context, private val appBrand: AppBrand,
                                         private val shareImageName: String, private val shareText: String) : ShareTaskProvider {

        /**
         * Returns the local watermark file only when the brand defines a watermark and
         * localWatermark resolves to a path that exists. Otherwise it returns null, and that null
         * is what ShareImageExecutor receives.
         */
        private fun getLogoFile(): File? {
            val watermark = localWatermark(appBrand, context)
            if (appBrand.watermark.isNullOrEmpty() || watermark.isNullOrEmpty()
                            || !File(watermark).exists()) {
                Timber.d("getLogoFile, null, use drawable")
                return null
            }
            Timber.d("getLogoFile, return local file")
            return File(watermark)
        }

        @WorkerThread
        override fun provide(): ShareExecutor? {
            if (shareImageName.isNotEmpty()) {
                return ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
            }

            return null
        }

        override fun needExternalStorage(): Boolean {
            return true
        }
    }


    private class VideoShareTaskProvider(private val context: Context, private val requestManager: FileRepository,
                                         private val shareVideoName: String, private val shareText: String) : ShareTaskProvider {

        @WorkerThread
        override fun provide(): ShareExecutor? {
            if (shareVideoName.isNotEmpty()) {
                return ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
            }

            return null
        }

        override fun needExternalStorage(): Boolean {
            return true
        }
    }

    companion object {

        /**
         * Replaces replaceableKey in feedPattern with feedId. For example, key "{id}", pattern
         * "feed/{id}" and id "7" give "feed/7". If the key or the pattern is null, the result is
         * shareConfig.app.
         */
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String): String {
            return shareConfig.replaceableKey?.let {
                shareConfig.feedPattern?.replace(it, feedId)
            } ?: shareConfig.app
        }
    }
}

/*
 * Shares a remote image. share shows a progress dialog, then on the io scheduler loads the image
 * from the URL built from its name, resized toward 1080 by 1080. It adds a watermark with the
 * optional logo, saves the result under the project directory and notifies the media store. Back
 * on the main thread it closes the dialog and opens a share intent with the text. If loading
 * fails, the path is null and an error toast appears instead. The subscription is kept so the base
 * class can cancel it.
 */
package com.ralvevex.app13550.executor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app13550.Configuration
import com.ralvevex.app13550.R
import com.ralvevex.app13550.util.addWaterMark
import com.ralvevex.app13550.util.getResizedBitmap
import com.ralvevex.app13550.util.imageUrl
import com.ralvevex.app13550.util.notifyMediaStorage
import com.ralvevex.app13550.util.saveBitmap
import com.ralvevex.app13550.util.startShareImageIntent
import com.ralvevex.app13550.util.toast.ToastType
import com.ralvevex.app13550.util.toast.showToast
import java.io.File
import java.io.IOException
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareImageExecutor(context: Context, text: String, imageName: String, logoFile: File?) : BaseShareExecutor(context) {

    private val shareImage = ShareImage(imageName, text, logoFile)

    companion object {
        private const val TARGET_HEIGHT = 1080
        private const val TARGET_WIDTH = 1080
    }

    // ------------------------ Public methods

    override fun share() {
        val image = shareImage
        // An empty imageName is filtered out, so no dialog or load happens and the stream just
        // completes. The progress dialog is shown before observeOn, so it runs on the thread that
        // called share.
        this.subscription = rx.Observable.just(image)
                .filter { image -> image.imageName.length > 0 }
                .doOnNext { showProgress() }
                .observeOn(Schedulers.io())
                .flatMap flatMap@{
                    val bitmap = downloadBitmap()
                    if (bitmap != null) {
                        val waterMarkBitmap = addWaterMark(context, bitmap, shareImage.logoFile)
                        // The path is a plain string join of PROJECT_DIR and imageName, with no
                        // separator added between them.
                        val imageFilePath = Configuration.PROJECT_DIR + shareImage.imageName
                        val imageFile = saveBitmap(waterMarkBitmap!!, imageFilePath)
                        notifyMediaStorage(context, imageFile)
                        return@flatMap rx.Observable.just<String?>(imageFilePath)
                    }
                    // emit a null path so the error toast is shown below
                    return@flatMap rx.Observable.just<String?>(null)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { path ->
                    tryCloseProgress()
                    if (path != null) {
                        startShareImageIntent(context, path, shareImage.text)
                    } else {
                        showToast(context, R.string.IMAGE_TOO_BIG, ToastType.ERROR)
                    }
                }
                .subscribe()
    }

    // ------------------------ Private methods

    private fun showProgress() {
        Timber.d("showProgress")
        val context = progressDialog.context
        progressDialog.setMessage(context.getResources().getString(R.string.PREPARING_IMAGE))
        progressDialog.show()
    }

    /**
     * Returns null on OutOfMemoryError or IOException, so share reports the image as too big
     * instead of crashing. Other throwables are not caught here.
     */
    private fun downloadBitmap(): Bitmap? {
        Timber.d("downloadBitmap")
        try {
            val uri = Uri.parse(imageUrl(shareImage.imageName))
            return getResizedBitmap(context, uri, ShareImageExecutor.TARGET_WIDTH, ShareImageExecutor.TARGET_HEIGHT)
        } catch (e: OutOfMemoryError) {
            Timber.e("ERROR: downloadBitmap, OutOfMemoryError")
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

}

/*
 * Shares a remote video. share shows the progress dialog and asks the FileRepository to download
 * the named video, passing a coroutine Job and two callbacks. On success the body is written to a
 * fixed file name and a share intent starts with the text. On failure an error toast shows.
 * Unsubscribing, through cancel or the dialog, cancels the Job.
 */
package com.ralvevex.app13550.executor

import android.content.Context
import com.ralvevex.app13550.R
import com.ralvevex.app13550.component.network.ResponseSubscriber
import com.ralvevex.app13550.component.network.RetrofitException
import com.ralvevex.app13550.component.network.repository.FileRepository
import com.ralvevex.app13550.util.writeResponseBodyToDisk
import com.ralvevex.app13550.util.startShareVideoIntent
import com.ralvevex.app13550.util.toast.showErrorToast
import kotlinx.coroutines.Job
import rx.Observable
import timber.log.Timber

class ShareVideoExecutor(context: Context, videoName: String, shareText: String, private val requestManager: FileRepository): BaseShareExecutor(context) {
    
    companion object {
        private const val SHARED_VIDEO_NAME = "shared_video.mp4"
    }

    private val shareVideo = ShareVideo(videoName, shareText)

    override fun share() {
        Timber.d("share")
        // A new Job is made for each call. doOnUnsubscribe cancels it, and that is how cancel
        // reaches the download still in progress.
        val job = Job()
        this.subscription = Observable.just(shareVideo)
                .doOnNext { _ -> showProgress() }
                .doOnNext({ video ->
                    requestManager.downloadVideo(video.videoName, job, {
                        tryCloseProgress()
                        // Every share uses the same file name, SHARED_VIDEO_NAME.
                        val path = writeResponseBodyToDisk(context, SHARED_VIDEO_NAME, it)
                        startShareVideoIntent(context, path, video.shareText)
                    }, { errorId, errorMessage ->
                        tryCloseProgress()
                        showErrorToast(context, errorId)
                    })
                })
                .doOnUnsubscribe { job.cancel() }
                .unsafeSubscribe(object : ResponseSubscriber<ShareVideo>() {
                    // The observable emits only shareVideo itself, so these callbacks just log
                    // that item. Download results come through the repository callbacks above, not
                    // here.
                    override fun onSuccess(response: ShareVideo) {
                        Timber.d(response.toString())
                    }

                    override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                        Timber.d(errorMsg)
                    }
                })
    }

    private fun showProgress() {
        Timber.d("showProgress")
        val context = progressDialog.context
        progressDialog.setMessage(context.resources.getString(R.string.PREPARING_VIDEO))
        progressDialog.show()
    }
    
}

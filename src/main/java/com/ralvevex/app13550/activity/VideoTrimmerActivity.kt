/*
 * Hosts a video trimmer screen that returns the trimmed clip's URI to a calling fragment.
 * startForResult turns the chosen URI into a file path before launching. onCreate feeds that path
 * to the trimmer, sets setMaxDuration(15), writes output to the project video directory and
 * registers this activity as the listener. The trimmer then calls getResult or cancelAction, and
 * each of these finishes the activity.
 */
package com.ralvevex.app13550.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.Configuration
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseActivity

import life.knowledge4.videotrimmer.K4LVideoTrimmer
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.FileUtils

import timber.log.Timber

class VideoTrimmerActivity: BaseActivity(), OnTrimVideoListener {

    companion object {
        private const val VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA"

        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val context = fragment.context
            val intent = Intent(context, VideoTrimmerActivity::class.java)
            // With no attached context this extra is null, and onCreate turns a null extra into an
            // empty path.
            intent.putExtra(VIDEO_PATH_EXTRA, context?.let { FileUtils.getPath(it, videoUri) })
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)
        val path = intent.getStringExtra(VIDEO_PATH_EXTRA) ?: ""
        Timber.d("onCreate, path $path")
        val videoTrimmer = findViewById<K4LVideoTrimmer>(R.id.videoTrimmer)
        videoTrimmer.setMaxDuration(15)
        videoTrimmer.setOnTrimVideoListener(this)
        videoTrimmer.setDestinationPath(Configuration.PROJECT_VIDEO_DIR)
        videoTrimmer.setVideoURI(Uri.parse(path))
    }

    /* OnTrimVideoListener */
    override fun getResult(uri: Uri?) {
        Timber.d("getResult(uri = [$uri])")
        // A null URI skips setResult, so the caller gets Android's default RESULT_CANCELED.
        uri?.let {
            val intent = Intent()
            intent.data = it
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun cancelAction() {
        Timber.d("cancelAction()")
        // On cancel the trimmer view is destroyed explicitly before the result is set, which the
        // success path does not do.
        findViewById<K4LVideoTrimmer>(R.id.videoTrimmer).destroy()
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onError(message: String) {

    }

    override fun onTrimStarted() {

    }
}

package com.ralvevex.app13550.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app13550.R

import timber.log.Timber

/**
 * Shown when the server answers that the application is stopped (ShowBlockScreenEvent). It only
 * tells the user so; it starts no request and leads nowhere, and Back closes the app.
 */
class BlockScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_block_screen)
    }

    companion object {

        /**
         * The block screen becomes the only screen of a new task, so no screen of the app stays
         * behind it.
         */
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, BlockScreenActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            activity.startActivity(intent)
        }
    }
}

/*
 * Lets the user crop one image and returns the source and cropped image URIs to a calling
 * fragment. A fragment calls startForResult with a URI string extra, and onCreate loads that image
 * into the crop view. The done button starts an asynchronous crop. When the crop completes, its
 * listener writes the bitmap to a JPEG in the cache directory, sets the result and finishes. The
 * caller reads the reply with getResult.
 */
package com.ralvevex.app13550.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File
import java.io.FileOutputStream

class ImageCropActivity : BaseActivity() {

    /**
     * Both fields hold URI strings, not file paths.
     */
    class Result(val originalImage: String, val croppedImage: String)

    companion object {
        private const val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"
        private const val EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE"
        private const val EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE"

        fun startForResult(fragment: Fragment, imageUri: Uri, requestCode: Int) {
            val intent = Intent(fragment.activity, ImageCropActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URI, imageUri.toString())
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Reads the extras that createResultIntentAndFinish sets, so it only fits a RESULT_OK
         * reply.
         */
        fun getResult(intent: Intent) =
                Result(intent.getStringExtra(EXTRA_ORIGINAL_IMAGE),
                        intent.getStringExtra(EXTRA_CROPPED_IMAGE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)
        findViewById<View>(R.id.done).setOnClickListener {
            // The crop runs asynchronously, and its result comes back through the listener set in
            // initCropImageView.
            findViewById<CropImageView>(R.id.cropImageView).getCroppedImageAsync()
        }
        findViewById<View>(R.id.back).setOnClickListener {
            finish()
        }
        initCropImageView()
    }

    /* Private methods */
    private fun initCropImageView() {
        val imageUri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI))
        val view = findViewById<CropImageView>(R.id.cropImageView)
        view.setImageUriAsync(imageUri)
        view.setOnCropImageCompleteListener { _, result -> createResultIntentAndFinish(result) }
    }

    private fun createResultIntentAndFinish(result: CropImageView.CropResult) {
        val bitmap = result.bitmap
        // A missing bitmap is reported as a cancellation with no extras.
        if (bitmap == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val croppedImageUri = Uri.fromFile(bitmap.getFile())
        val intent = Intent()
        intent.putExtra(EXTRA_CROPPED_IMAGE, croppedImageUri.toString())
        // The original URI is taken from the crop result, not from the incoming extra.
        intent.putExtra(EXTRA_ORIGINAL_IMAGE, result.originalUri.toString())
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun Bitmap.getFile(): File {
        // A millisecond timestamp name gives each crop its own file in cacheDir. Quality 100 asks
        // for the highest JPEG quality, and use closes the stream even if compress throws.
        val fileName = System.currentTimeMillis().toString() + ".jpeg"
        val image = File(cacheDir, fileName)
        FileOutputStream(image).use {
            compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        return image
    }
}

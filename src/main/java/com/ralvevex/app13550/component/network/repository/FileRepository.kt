/*
 * Turns local files into multipart uploads and server file names into downloads, both reported
 * through callbacks. Each upload method wraps the Uri's file in a multipart part under its own
 * form field name (picture, video, audio or file) via createMultipartBody. It then calls the
 * matching FileApi method and hands the result to runAsync with the coroutine context, the
 * callbacks and the shared TokenErrorHandler. The three download methods turn a name into a URL
 * with a helper, send every request through the single downloadFile endpoint, and return the Job
 * that runAsync gives back.
 */
package com.ralvevex.app13550.component.network.repository

import android.net.Uri
import com.ralvevex.app13550.component.network.TokenErrorHandler
import com.ralvevex.app13550.component.network.api.FileApi
import com.ralvevex.app13550.model.file.UploadedFileModel
import com.ralvevex.app13550.util.extension.runAsync
import com.ralvevex.app13550.util.fileUrl
import com.ralvevex.app13550.util.imageUrl
import com.ralvevex.app13550.util.videoUrl
import kotlinx.coroutines.Job
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import java.io.File
import kotlin.coroutines.CoroutineContext

class FileRepository(private val fileApi: FileApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Only the path component of the Uri is used to open a java.io.File, so the Uri must carry a
     * real filesystem path rather than a content reference.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String): MultipartBody.Part {
        val file = File(fileUri.path ?: "")
        // asRequestBody reads the file when OkHttp writes the request, not here, so the file has
        // to still exist until the upload is sent.
        val requestBode = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // formDataName becomes the multipart field name and file.name the filename sent; for
        // example, a Uri path /tmp/a.jpg with "picture" yields field picture and filename a.jpg.
        return MultipartBody.Part.createFormData(formDataName, file.name, requestBode)
    }

    fun uploadImage(imageFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (MutableList<UploadedFileModel>) -> Unit,
                    onFailed: (Int, String) -> Unit) {
        runAsync(fileApi.uploadImage(createMultipartBody(imageFile, "picture")), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadVideo(videoFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (MutableList<UploadedFileModel>) -> Unit,
                    onFailed: (Int, String) -> Unit) {
        runAsync(fileApi.uploadVideo(createMultipartBody(videoFile, "video")), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadAudio(audioFile: Uri,
                    coroutineContext: CoroutineContext,
                    onSuccess: (MutableList<UploadedFileModel>) -> Unit,
                    onFailed: (Int, String) -> Unit) {
        runAsync(fileApi.uploadAudio(createMultipartBody(audioFile, "audio")), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadFile(file: Uri,
                   coroutineContext: CoroutineContext,
                   onSuccess: (MutableList<UploadedFileModel>) -> Unit,
                   onFailed: (Int, String) -> Unit) {
        runAsync(fileApi.uploadFile(createMultipartBody(file, "file")), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The !! throws a NullPointerException in the caller, before runAsync is reached, if imageUrl
     * returns null, so neither callback is invoked in that case.
     */
    fun downloadImage(imageName: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (ResponseBody) -> Unit,
                      onFailed: (Int, String) -> Unit): Job =
            runAsync(fileApi.downloadFile(imageUrl(imageName)!!), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Same flow as downloadImage, with the URL built by videoUrl; the response body is handed to
     * onSuccess as is.
     */
    fun downloadVideo(videoName: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (ResponseBody) -> Unit,
                      onFailed: (Int, String) -> Unit): Job =
            runAsync(fileApi.downloadFile(videoUrl(videoName)!!), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Same flow again with fileUrl; all three downloads share the one downloadFile API method and
     * differ only in how the URL is built.
     */
    fun downloadFile(fileName: String,
                     coroutineContext: CoroutineContext,
                     onSuccess: (ResponseBody) -> Unit,
                     onFailed: (Int, String) -> Unit): Job =
            runAsync(fileApi.downloadFile(fileUrl(fileName)!!), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
}

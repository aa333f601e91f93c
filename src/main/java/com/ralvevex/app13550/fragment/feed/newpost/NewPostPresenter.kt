/*
 * Carries out new-post actions using repositories taken from the MenuController, passes
 * coroutineContext to each call, and sends the results to the view. A successful post or edit
 * first notifies the view, then stores the returned feed in a new local repository handed to
 * addCloseable. After one preview has loaded, no new preview is fetched until setOgiExists(false)
 * is called.
 */
package com.ralvevex.app13550.fragment.feed.newpost

import android.net.Uri
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.db.repository.feed.EditFeedRepository
import com.ralvevex.app13550.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13550.model.OpenGraph
import com.ralvevex.app13550.model.feed.EditFeedModel
import com.ralvevex.app13550.model.feed.NewFeedModel
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13550.util.parseHtmlForOgTags
import timber.log.Timber
import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

class NewPostPresenter(view: NewPostContract.View, menuController: MenuController) : NewPostContract.Presenter() {

    companion object {
        private val TAG = NewPostPresenter::class.java.simpleName
    }

    private val feedRepository = menuController.feedRepository
    private val fileRepository = menuController.fileRepository
    /**
     * Becomes true only after a preview has been parsed and shown, and executeOgiRequest checks it
     * before fetching.
     */
    private var isOgiUrlExists = false
    private val view = view

    override fun postFeed(feed: NewFeedModel) {
        Timber.tag(TAG).v("postFeed")
        feedRepository.postFeed(feed, coroutineContext, {
            view.onFeedPostSuccess()
            // A new repository is created for each success and passed to addCloseable before the
            // feed is added.
            val repository = IncomingFeedRepository()
            addCloseable(repository)
            repository.add(it)
        }, view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.tag(TAG).v("editFeed")
        feedRepository.editFeed(feed, coroutineContext, {
            view.onFeedEditSuccess()
            val repository = EditFeedRepository()
            addCloseable(repository)
            repository.add(it)
        }, view::onFeedRequestError)
    }

    override fun cancelUpload() {
        // Cancelling is handed entirely to onDestroy, because no handle to a single upload is
        // kept.
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.tag(TAG).v("upload $attachment")
        // Only image and video attachments can be uploaded, and any other type throws
        // IllegalArgumentException.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment.fileUri)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment.fileUri)
            else -> throw IllegalArgumentException()
        }
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.tag(TAG).v("uploadImage $imageFile")
        // The server returns a list, and only its first file is reported, so an empty list reports
        // nothing.
        fileRepository.uploadImage(imageFile, coroutineContext, { response ->
            response.getOrNull(0)?.let { view.onUploadSuccess(it) }
        }, view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.tag(TAG).v("uploadVideo $videoFile")
        fileRepository.uploadVideo(videoFile, coroutineContext, { response ->
            response.getOrNull(0)?.let { view.onUploadSuccess(it) }
        }, view::onUploadError)
    }

    override fun executeOgiRequest(text: String) {
        if (text.isNotEmpty() && text.endsWith(" ")){
            val split = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
            // Text made only of spaces leaves nothing after the empty entries are dropped, which
            // is why the list is checked here.
            if(split.isNotEmpty()) {
                split.last().let {
                    if (!isOgiUrlExists && isUrlValid(it)) {
                        feedRepository.getWebPage(it, coroutineContext, { responseBody ->
                            try {
                                // If reading the body throws IOException, the error is only
                                // printed and the flag stays false, so a later space can try
                                // again.
                                val openGraphMeta = parseHtmlForOgTags(responseBody.string())
                                val openGraph = OpenGraph(openGraphMeta.title, openGraphMeta.description, openGraphMeta.image, openGraphMeta.url)
                                view.setupOgView(view.ogView, openGraph)
                                isOgiUrlExists = true
                            } catch (ex: IOException) {
                                ex.printStackTrace()
                            }
                        }, { _, _ -> })
                    }
                }
            }
        }
    }

    override fun setOgiExists(exists: Boolean) {
        isOgiUrlExists = exists
    }

    private fun isUrlValid(url: String): Boolean {
        // A string passes only if java.net.URL accepts it, which needs a known protocol, and it
        // also converts to a URI. For example, "example.com" fails because it has no protocol.
        try {
            URL(url).toURI()
            return true
        } catch (ex: MalformedURLException) {
            // not a valid URL
        } catch (ex: URISyntaxException) {
            // not a valid URI
        }

        return false
    }
}

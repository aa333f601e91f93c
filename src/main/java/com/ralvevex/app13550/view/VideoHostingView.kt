package com.ralvevex.app13550.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvevex.app13550.model.file.ServerAttachmentType
import timber.log.Timber

/**
 * Plays a video of a hosting service (YouTube or Youku) in its embedded web player. The link the
 * server sends may be a watch page, a short link or an embed link; it is turned into the embed
 * player address of the video before loading.
 */
class VideoHostingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    init {
        initSettings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        // Links inside the player stay in this view instead of opening a browser.
        webViewClient = WebViewClient()
        webChromeClient = WebChromeClient()
    }

    fun setupWebView(url: String?, type: ServerAttachmentType?) {
        if (url.isNullOrEmpty()) {
            Timber.e("setupWebView: no url for %s", type)
            return
        }
        val embedUrl = when (type) {
            ServerAttachmentType.YOUTUBE -> youTubeEmbedUrl(url)
            ServerAttachmentType.YOUKU -> youkuEmbedUrl(url)
            else -> url
        }
        Timber.d("setupWebView %s -> %s", url, embedUrl)
        loadDataWithBaseURL(embedUrl, playerHtml(embedUrl), "text/html", "utf-8", null)
    }

    private fun playerHtml(embedUrl: String): String =
        "<html><body style=\"margin:0;padding:0;background:#000000;\">" +
                "<iframe width=\"100%\" height=\"100%\" style=\"position:absolute;top:0;left:0;border:0;\" " +
                "src=\"${TextUtils.htmlEncode(embedUrl)}\" allow=\"autoplay; encrypted-media; fullscreen\" allowfullscreen></iframe>" +
                "</body></html>"

    companion object {

        private const val YOUTUBE_EMBED = "https://www.youtube.com/embed/"
        private const val YOUKU_EMBED = "https://player.youku.com/embed/"

        /**
         * youtube.com/watch?v=ID, youtu.be/ID, youtube.com/embed/ID and youtube.com/v/ID all give
         * the embed address of ID. A link of another shape is loaded as it is.
         */
        fun youTubeEmbedUrl(url: String): String {
            val uri = Uri.parse(url)
            val host = uri.host ?: return url
            val videoId = when {
                host.contains("youtu.be") -> uri.lastPathSegment
                uri.getQueryParameter("v") != null -> uri.getQueryParameter("v")
                uri.pathSegments.size >= 2 && (uri.pathSegments[0] == "embed" || uri.pathSegments[0] == "v") ->
                    uri.pathSegments[1]
                else -> null
            }
            return if (videoId.isNullOrEmpty()) url else YOUTUBE_EMBED + videoId
        }

        /**
         * v.youku.com/v_show/id_ID.html and player.youku.com/embed/ID give the embed address of ID.
         */
        fun youkuEmbedUrl(url: String): String {
            val uri = Uri.parse(url)
            val last = uri.lastPathSegment ?: return url
            val videoId = when {
                last.startsWith("id_") -> last.removePrefix("id_").substringBefore(".html")
                uri.pathSegments.size >= 2 && uri.pathSegments[0] == "embed" -> last
                else -> null
            }
            return if (videoId.isNullOrEmpty()) url else YOUKU_EMBED + videoId
        }
    }
}

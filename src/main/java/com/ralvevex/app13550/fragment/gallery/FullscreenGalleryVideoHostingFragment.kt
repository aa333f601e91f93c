/*
 * Hosts a VideoHostingView full screen and sets up its web view from a URL and a
 * ServerAttachmentType. Both values travel in the arguments bundle built by newInstance and are
 * read back in onViewCreated.
 */
package com.ralvevex.app13550.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.view.VideoHostingView

class FullscreenGalleryVideoHostingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the web view is never set up; with them, the type extra must be
        // present because it is cast to a non-null ServerAttachmentType.
        arguments?.let { args ->
            requireView().findViewById<VideoHostingView>(R.id.videoHostingView)
                    .setupWebView(args.getString(VIDEO_HOSTING_URL_EXTRA),
                            args.getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType)
        }
    }

    companion object {

        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType): FullscreenGalleryVideoHostingFragment {
            return FullscreenGalleryVideoHostingFragment().apply {
                arguments = Bundle().apply {
                    putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
                    putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
                }
            }
        }
    }
}

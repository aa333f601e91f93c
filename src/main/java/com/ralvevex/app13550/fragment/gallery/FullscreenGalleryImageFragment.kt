/*
 * Shows one gallery image full screen in a zoomable TouchImageView, loading it by the link passed
 * through newInstance. The host activity, taken as a BaseContract in onAttach, supplies the image
 * downloader used once the view exists. When the page is hidden, its zoom is reset so it reopens
 * unzoomed.
 */
package com.ralvevex.app13550.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.util.extension.android.castActivity
import com.ralvevex.app13550.view.TouchImageView

import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    /**
     * Set in onAttach and read in onViewCreated, so it is ready before the download starts.
     */
    private lateinit var baseContract: BaseContract
    private lateinit var imageLink: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        baseContract = context.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no stored link, this becomes an empty string rather than null.
        imageLink = arguments?.getString(IMAGE_LINK_EXTRA).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The pager may call this before the view exists
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage ${view?.findViewById<TouchImageView>(R.id.touchImage)}")
        // Only hiding resets the zoom; becoming visible leaves the current scale as it is.
        if (!isVisibleToUser) {
            view?.findViewById<TouchImageView>(R.id.touchImage)?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The black placeholder is passed along with the link for the downloader to use with this
        // TouchImageView.
        baseContract.imageDownloader.downloadArtyGeekImage(requireView().findViewById<TouchImageView>(R.id.touchImage),
                imageLink, R.drawable.image_placeholder_black)
    }

    companion object {

        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic
        fun newInstance(imageLink: String): FullscreenGalleryImageFragment {
            return FullscreenGalleryImageFragment().apply {
                arguments = Bundle().apply {
                    putString(IMAGE_LINK_EXTRA, imageLink)
                }
            }
        }
    }
}

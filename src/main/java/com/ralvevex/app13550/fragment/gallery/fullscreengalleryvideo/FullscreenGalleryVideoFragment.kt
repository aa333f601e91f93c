/*
 * Shows one gallery file as a full-screen video. The file travels as a parcelable argument set by
 * newInstance. onCreate casts the host activity to BaseContract, and onViewCreated uses it to
 * style the player from the feed template before playing the file's video name.
 */
package com.ralvevex.app13550.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.model.file.geekFile.GeekFile
import com.ralvevex.app13550.view.videoplayer.PlayerOwnerPlayerView

import timber.log.Timber

class FullscreenGalleryVideoFragment : Fragment() {

    private var file: GeekFile? = null

    private lateinit var baseContract: BaseContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        file = arguments?.getParcelable(ARTYGEEK_FILE_EXTRA)
        // The cast throws if the hosting activity does not implement BaseContract, so this
        // fragment works only inside such activities.
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")

        val file = arguments?.getParcelable<GeekFile>(ARTYGEEK_FILE_EXTRA)

        val videoView = requireView().findViewById<PlayerOwnerPlayerView>(R.id.videoView)
        videoView.setStyle(baseContract.feedTemplate.getVideoViewStyle(baseContract, activity!!))

        // If no file argument was set, null is passed to play.
        videoView.play(file?.videoName)
    }

    protected fun getBundle(file: GeekFile): Bundle {
        return Bundle().apply { putParcelable(ARTYGEEK_FILE_EXTRA, file) }
    }

    companion object {
        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic
        fun newInstance(geekFile: GeekFile): FullscreenGalleryVideoFragment {
            // The arguments bundle is restored when the fragment is recreated, so the file is read
            // from arguments rather than passed to a constructor.
            return FullscreenGalleryVideoFragment().apply { arguments = getBundle(geekFile) }
        }
    }
}

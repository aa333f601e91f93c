/*
 * Turns each file in a fixed list, given at construction, into one full-screen gallery page,
 * choosing the kind of fragment from the file's attachment type; getCount is the list size.
 */
package com.ralvevex.app13550.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app13550.fragment.gallery.FullscreenGalleryVideoHostingFragment
import com.ralvevex.app13550.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.ralvevex.app13550.model.file.ServerAttachmentType
import com.ralvevex.app13550.model.file.geekFile.GeekFile

class FullScreenImageGalleryAdapter(fragmentManager: FragmentManager,
                                    private val mFiles: List<GeekFile>,
                                    private val mBaseContract: BaseContract)
    : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * VIDEO pages get the whole file, YOUTUBE and YOUKU need a non-null url, and IMAGE or any
     * other type needs a non-null imageName, or the !! throws. A new fragment is built on each
     * call, which FragmentStatePagerAdapter makes only when it holds none for that position.
     */
    override fun getItem(position: Int): Fragment = when (mFiles[position].type) {
        ServerAttachmentType.VIDEO -> FullscreenGalleryVideoFragment.newInstance(mFiles[position])
        ServerAttachmentType.YOUTUBE,
        ServerAttachmentType.YOUKU -> FullscreenGalleryVideoHostingFragment.newInstance(mFiles[position].url!!, mFiles[position].type)
        else -> FullscreenGalleryImageFragment.newInstance(mFiles[position].imageName!!)
    }

    override fun getCount(): Int = mFiles.size
}

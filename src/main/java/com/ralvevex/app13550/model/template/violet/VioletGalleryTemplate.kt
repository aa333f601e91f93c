/*
 * Supplies violet resources and screens to code built on AbstractGalleryTemplate. It provides
 * layout, drawable and string resource ids for album and photo rows and for the comment, like and
 * share labels, along with a video player style and factories for the albums, files, comments and
 * pager fragments. Nothing is stored, and each method builds its result from its arguments alone.
 */
package com.ralvevex.app13550.model.template.violet

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13550.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app13550.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app13550.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13550.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate : AbstractGalleryTemplate() {
    override fun getGalleryItemRes() = R.layout.item_gallery_album_violet
    override fun getFileLayoutId() = R.layout.item_gallery_photo_violet
    override fun getCommentDrawable() = R.drawable.ic_gallery_blueberry_comments
    /**
     * Comments and likes use plural resource ids, which need a quantity to resolve. Share uses a
     * plain string id.
     */
    override fun getCommentsString(): Int? = R.plurals.COMMENT
    override fun getLikeString(): Int? = R.plurals.LIKE
    override fun getShareString(): Int? = R.string.SHARE

    /**
     * Both colour slots get the brand colour from the base contract. If getDrawable returns null
     * for the scrubber, the !! throws a NullPointerException at this call.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
                baseContract.brandColor,
                baseContract.brandColor,
                ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!)
    }

    override fun createGalleryAlbumsFragment(): VioletGalleryAlbumsFragment = VioletGalleryAlbumsFragment.newInstance()

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(galleryItem)
    }

    /**
     * The album is nullable and is passed through unchanged, so the fragment decides what null
     * means.
     */
    override fun createGalleryFilesFragment(album: Album?): VioletGalleryFilesFragment {
        return VioletGalleryFilesFragment.newInstance(album)
    }

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentViolet {
        return GalleryPagerFragmentViolet.newInstance(items, position)
    }
}

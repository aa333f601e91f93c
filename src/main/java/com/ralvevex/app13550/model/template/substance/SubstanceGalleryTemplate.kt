/*
 * Supplies the Substance-styled parts of the gallery: the albums list, the files of an album, a
 * pager over files, comments on a file, item layouts, the comments icon and the video player
 * style. Arguments go straight to each fragment's newInstance, and the template keeps no state.
 */
package com.ralvevex.app13550.model.template.substance

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13550.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app13550.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app13550.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13550.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * Same colors and scrubber as the feed template: brand color for the buffered part, grey for
     * the unplayed part; the !! throws if the drawable cannot be loaded.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val bufferedColor: Int = baseContract.brandColor
        val unplayedColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val scrubberDrawable: Drawable = ContextCompat.getDrawable(context,
                R.drawable.semi_transparent_time_bar_scrubber)!!

        return PlayerViewStyle(bufferedColor, unplayedColor, scrubberDrawable)
    }

    override fun getGalleryItemRes(): Int = R.layout.item_gallery_album_substance

    override fun createGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment =
            SubstanceGalleryAlbumsFragment.newInstance()

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment =
            SubstanceCommentsFragment.newInstance(galleryItem)

    /**
     * Null string ids here and for share and like mean this template gives no text label; callers
     * must handle the null.
     */
    override fun getCommentsString(): Int? = null

    /**
     * album is nullable and handed through as is.
     */
    override fun createGalleryFilesFragment(album: Album?) = SubstanceGalleryFilesFragment.newInstance(album)

    override fun getFileLayoutId(): Int = R.layout.item_gallery_photo_substance

    override fun getShareString(): Int? = null

    override fun getLikeString(): Int? = null

    /**
     * items and position are forwarded unchecked, so keeping position within items' range is up to
     * the caller.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int)
            : GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }

    override fun getCommentDrawable(): Int = R.drawable.ic_gallery_substance_comments
}

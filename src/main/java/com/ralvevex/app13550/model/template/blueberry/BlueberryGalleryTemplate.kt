/*
 * Supplies Blueberry gallery styling and screens through the AbstractGalleryTemplate overrides.
 * These cover resource ids for the comment, like and share labels, the album and photo item
 * layouts, the comment icon, a video player style, and fragments for albums, an album's files, the
 * full-screen pager and comments. Each getter returns a fixed resource id. Each factory passes its
 * arguments unchanged to the fragment's newInstance.
 */
package com.ralvevex.app13550.model.template.blueberry

import android.content.Context
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13550.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app13550.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app13550.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13550.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * Comment and like labels are plurals resources, so the caller has to supply a count to pick
     * the right wording. Share is a plain string.
     */
    override fun getCommentsString(): Int = R.plurals.COMMENT

    override fun getLikeString(): Int = R.plurals.LIKE

    override fun getShareString(): Int = R.string.SHARE

    override fun getGalleryItemRes(): Int = R.layout.item_gallery_album_blueberry

    override fun getFileLayoutId(): Int = R.layout.item_gallery_photo_blueberry

    override fun getCommentDrawable(): Int = R.drawable.ic_gallery_blueberry_comments

    /**
     * Builds the same style as the feed template: the brand color, the grey text color and the
     * scrubber drawable. The !! throws if the drawable cannot be loaded.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(baseContract.brandColor,
                ContextCompat.getColor(context, R.color.text_grey_500),
                ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!)
    }

    override fun createCommentsFragment(galleryItem: AlbumFile) = BlueberryCommentsFragment.newInstance(galleryItem)

    override fun createGalleryAlbumsFragment() = BlueberryGalleryAlbumsFragment.newInstance()

    /**
     * album may be null and is forwarded as is.
     */
    override fun createGalleryFilesFragment(album: Album?) = BlueberryGalleryFilesFragment.newInstance(album)

    /**
     * The pager gets the full list of items plus the index to open first. It is the only factory
     * here whose fragment class has no Blueberry prefix.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int) =
            GalleryPagerFragmentEssential.newInstance(items, position)
}

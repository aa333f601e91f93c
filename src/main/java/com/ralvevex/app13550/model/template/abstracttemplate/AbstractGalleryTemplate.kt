/*
 * Declares what one visual style supplies for the gallery: string and drawable ids, item layouts,
 * and the albums, files, pager and comments fragments.
 */
package com.ralvevex.app13550.model.template.abstracttemplate

import android.content.Context

import androidx.fragment.app.Fragment

import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13550.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13550.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13550.model.gallery.Album
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {

    /**
     * The share, comments and like string ids are nullable, so a style may return null and callers
     * must check before resolving text. The comment drawable is non-null and must always be given.
     */
    abstract fun getShareString(): Int?

    abstract fun getCommentsString(): Int?

    abstract fun getLikeString(): Int?

    abstract fun getCommentDrawable(): Int

    abstract fun getGalleryItemRes(): Int

    abstract fun createGalleryAlbumsFragment(): Fragment

    /**
     * album is nullable, so implementations must handle a files screen opened without an album.
     */
    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment

    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment

    abstract fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): BaseGalleryPagerFragment

    abstract fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle

    abstract fun getFileLayoutId(): Int
}

/*
 * Shows one album file as a rounded thumbnail, with a play icon for videos, and opens it full
 * screen when tapped. setMenuController has to be called before bindModel, because bindModel uses
 * menuController to load the image. Both click handlers read menuController and galleryItem, so a
 * tap before both are set throws, since the two are lateinit.
 */
package com.ralvevex.app13550.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.gallery.AlbumFileType
import com.ralvevex.app13550.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13550.util.AnimatedLikeViewProvider
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.joooonho.SelectableRoundedImageView

class CommentGalleryView @JvmOverloads constructor(
        context: Context? = null,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context!!, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val photoView: SelectableRoundedImageView
    private val playView: ImageView

    /**
     * Exposed through AnimatedLikeViewProvider so that code holding this view can reach the like
     * overlay image.
     */
    override val animatedLikeView: ImageView

    private lateinit var galleryItem: AlbumFile

    private lateinit var menuController: MenuController

    init {
        inflate(context, R.layout.content_comment_gallery_container, this)

        photoView = findViewById(R.id.photo)
        playView = findViewById(R.id.play)
        animatedLikeView = findViewById(R.id.animated_like)

        // Videos open the video viewer with their thumbnail and file name, and any other type
        // opens the image viewer. Both paths require fileName to be non-null.
        photoView.setOnClickListener {
            if (galleryItem.type == AlbumFileType.VIDEO) {
                menuController.navigationController.goVideoFullScreen(photoView, galleryItem.thumbnail, galleryItem.fileName!!)
            } else {
                menuController.navigationController.goImageFullScreen(photoView, galleryItem.fileName!!)
            }
        }
        // The play icon always opens the video viewer. It is only visible for VIDEO items, so no
        // type check is needed here.
        playView.setOnClickListener {
            menuController.navigationController.goVideoFullScreen(photoView, galleryItem.thumbnail, galleryItem.fileName!!)
        }
    }

    fun bindModel(model: AlbumFile) {
        galleryItem = model

        playView.visibleIf(model.type == AlbumFileType.VIDEO)

        // Videos load their thumbnail and other types load fileName, with the placeholder shown
        // until the load completes.
        menuController.imageDownloader.downloadArtyGeekImage(
                photoView,
                if (model.type == AlbumFileType.VIDEO) model.thumbnail else model.fileName,
                R.drawable.image_placeholder
        )
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }
}

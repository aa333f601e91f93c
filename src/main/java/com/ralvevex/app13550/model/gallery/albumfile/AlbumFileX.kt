package com.ralvevex.app13550.model.gallery.albumfile

import com.ralvevex.app13550.model.gallery.AlbumFileType

/**
 * The picture that stands for the item in lists and transitions: the file itself for an image,
 * the thumbnail for a video or a hosted video.
 */
fun AlbumFile.previewImage(): String? =
    if (type == AlbumFileType.IMAGE) fileName else thumbnail

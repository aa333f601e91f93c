/*
 * Prefixes a non-null name with the matching Configuration category constant for images, videos,
 * sounds or files, and returns null for a null name.
 */
package com.ralvevex.app13550.util

import com.ralvevex.app13550.Configuration

fun imageUrl(imageName: String?) = imageName?.let { "${Configuration.SERVER_IMAGE_CATEGORY}$imageName" }

fun videoUrl(videoName: String?) = videoName?.let { "${Configuration.SERVER_VIDEO_CATEGORY}$videoName" }

fun audioUrl(audioName: String?) = audioName?.let { "${Configuration.SERVER_SOUND_CATEGORY}$audioName" }

fun fileUrl(fileName: String?) = fileName?.let { "${Configuration.SERVER_FILES_CATEGORY}$fileName" }

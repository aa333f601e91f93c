package com.ralvevex.app13550.util

/**
 * Each builder returns null for a null name; an empty name still yields the bare folder URL.
 */
fun imageUrl(imageName: String?) = imageName?.let { "https://api.appbuilder.example/uploads/images/$imageName" }

fun videoUrl(videoName: String?) = videoName?.let { "https://api.appbuilder.example/uploads/videos/$videoName" }

fun audioUrl(audioName: String?) = audioName?.let { "https://api.appbuilder.example/uploads/sounds/$audioName" }

fun fileUrl(fileName: String?) = fileName?.let { "https://api.appbuilder.example/uploads/files/$fileName" }

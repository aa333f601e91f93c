/*
 * Holds the name of the video to download and the text to share with it.
 */
package com.ralvevex.app13550.executor

class ShareVideo(val videoName: String, val shareText: String)

/*
 * Holds the image name, the share text and the optional logo file for one image share.
 */
package com.ralvevex.app13550.executor

import java.io.File

data class ShareImage(val imageName: String, val text: String, val logoFile: File?) {
}

/*
 * Carries a bitmap location as a String, and nothing checks that it is a valid URI.
 */
package com.ralvevex.app13550.model.eventbus

data class ShareQRCodeEvent(val sharedBitmapUri: String)

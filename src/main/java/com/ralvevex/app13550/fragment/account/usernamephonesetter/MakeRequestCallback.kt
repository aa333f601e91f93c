/*
 * Lets UserDataPopupHelper run a request with its feed message.
 */
package com.ralvevex.app13550.fragment.account.usernamephonesetter

interface MakeRequestCallback {
    fun makeRequest(feedMessage: String)
}

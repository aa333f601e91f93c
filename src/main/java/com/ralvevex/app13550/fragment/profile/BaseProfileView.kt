/*
 * Callback a profile screen receives when its profile request fails.
 */
package com.ralvevex.app13550.fragment.profile

interface BaseProfileView {

    fun onProfileRequestError(errorId: Int?, errorMsg: String?)
}

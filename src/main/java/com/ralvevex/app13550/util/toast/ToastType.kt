/*
 * Selects which Toasty style showToast uses for a message.
 */
package com.ralvevex.app13550.util.toast

enum class ToastType {
    SIMPLE,
    ERROR,
    SUCCESS,
    INFO
}

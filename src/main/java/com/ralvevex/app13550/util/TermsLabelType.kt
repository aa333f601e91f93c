/*
 * Two constants, SIGN_IN and SIGN_UP, with no fields or behavior.
 */
package com.ralvevex.app13550.util

enum class TermsLabelType {
    SIGN_IN,
    SIGN_UP
}

/*
 * Back-press hook; implementers that don't override it return false.
 */
package com.ralvevex.app13550.util.listener

interface OnBackPressListener {
    fun onBackPressed() = false
}

/*
 * Package-private callback with one method that takes no arguments and returns nothing.
 */
package com.ralvevex.app13550.view.cpb;

interface OnAnimationEndListener {
    void onAnimationEnd();
}

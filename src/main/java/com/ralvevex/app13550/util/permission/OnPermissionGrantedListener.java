/*
 * A no-argument callback for a granted permission; it carries no detail.
 */
package com.ralvevex.app13550.util.permission;

public interface OnPermissionGrantedListener {
    void onPermissionGranted();
}

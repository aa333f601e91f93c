/*
 * A no-argument callback for a refused permission; it carries no detail.
 */
package com.ralvevex.app13550.util.permission;

public interface OnPermissionDeniedListener {
    void onPermissionDenied();
}

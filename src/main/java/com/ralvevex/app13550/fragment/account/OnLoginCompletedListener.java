/*
 * Callback for code that must be told once a login completes.
 */
package com.ralvevex.app13550.fragment.account;

public interface OnLoginCompletedListener {
    void onLoginCompleted();
}

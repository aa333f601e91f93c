/*
 * A single no-argument callback; callers decide what an update means.
 */
package com.ralvevex.app13550.recycler;

public interface OnUpdateListener {
    void update();
}

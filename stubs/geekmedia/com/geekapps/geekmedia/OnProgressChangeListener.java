// Stand-in for the private GeekMedia library's com.geekapps.geekmedia.OnProgressChangeListener: told
// the playback position, in milliseconds, while the player plays.
package com.geekapps.geekmedia;

public interface OnProgressChangeListener {
    void onProgressChanged(int progress);
}

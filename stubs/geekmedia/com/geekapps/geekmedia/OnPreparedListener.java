// Stand-in for the private GeekMedia library's com.geekapps.geekmedia.OnPreparedListener: told when the
// player has loaded its source and knows its duration.
package com.geekapps.geekmedia;

public interface OnPreparedListener {
    void onPrepared();
}

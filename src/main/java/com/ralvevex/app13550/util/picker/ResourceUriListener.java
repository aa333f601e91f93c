/*
 * A single-method callback that receives a Uri once one is available.
 */
package com.ralvevex.app13550.util.picker;

import android.net.Uri;

public interface ResourceUriListener {
    void onUriReceived(Uri uri);
}

// Stand-in for K4LVideoTrimmer's life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener (the
// library is not served by any registry): what K4LVideoTrimmer reports.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    /** Save was pressed and trimming has started. */
    void onTrimStarted();

    /** The trimmed video, as a file URI. */
    void getResult(Uri uri);

    /** Cancel was pressed. */
    void cancelAction();

    void onError(String message);
}

// Stand-in for Fabric's io.fabric.sdk.android.services.common.CommonUtils (Fabric is not served by any
// registry). Only the member the app calls.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CommonUtils {

    /** Hides the soft keyboard shown for view's window; a null view does nothing. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

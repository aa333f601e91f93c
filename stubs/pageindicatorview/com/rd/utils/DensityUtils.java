// Stand-in for PageIndicatorView's com.rd.utils.DensityUtils (the library is not served by any
// registry). Only the member the app calls.
package com.rd.utils;

import android.content.res.Resources;

public class DensityUtils {

    /** dp to pixels with the system display density, rounded; negative values stay negative. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

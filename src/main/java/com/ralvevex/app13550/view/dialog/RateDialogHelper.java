/*
 * Rating prompt built on the shared marketing dialog. The positive choice marks the app as rated
 * in the popup config and opens the app rating flow. The negative choice, which also covers
 * cancelling, calls clearTillRateCounter on the config.
 */
package com.ralvevex.app13550.view.dialog;

import android.content.Context;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.component.stat.MarketingPopupConfig;
import com.ralvevex.app13550.util.IntentUtilsKt;

public class RateDialogHelper extends BaseMarketingDialog {

    /**
     * The simple class name is passed to the base class as the log tag for click and cancel logs.
     */
    private static final String TAG = RateDialogHelper.class.getSimpleName();

    public RateDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor) {
        super(context, marketingPopupConfig, brandColor, TAG, R.string.RATE_DIALOG_MESSAGE,
                R.string.RATE_DIALOG_OK, R.string.RATE_DIALOG_CANCEL);
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsRatedTrue();
        IntentUtilsKt.openRateApp(context);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // This runs on the negative button and on cancel, so any close without rating reaches this
        // call.
        marketingPopupConfig.clearTillRateCounter();
    }
}

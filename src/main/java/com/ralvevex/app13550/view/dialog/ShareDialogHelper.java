/*
 * Share prompt built on the shared marketing dialog. The positive choice records a share in the
 * popup config and starts a text share of the URL given at construction. The negative choice,
 * including cancelling, calls doubleShareTimeThreshold on the config.
 */
package com.ralvevex.app13550.view.dialog;

import android.content.Context;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.component.stat.MarketingPopupConfig;
import com.ralvevex.app13550.util.IntentUtilsKt;

public class ShareDialogHelper extends BaseMarketingDialog {

    private static final String TAG = ShareDialogHelper.class.getSimpleName();
    /**
     * The field is assigned after the super call. It is read only from the positive click handler,
     * which cannot run before construction completes.
     */
    private final String mShareUrl;

    public ShareDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor, String shareUrl) {
        super(context, marketingPopupConfig, brandColor, TAG, R.string.SHARE_DIALOG_MESSAGE, R.string.SHARE_DIALOG_OK,
                R.string.SHARE_DIALOG_CANCEL);
        mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // The negative button and cancel both reach this, so each close without sharing calls
        // doubleShareTimeThreshold exactly once.
        marketingPopupConfig.doubleShareTimeThreshold();
    }
}

/*
 * Shows a marketing prompt as an AlertDialog whose content is a MarketingDialogView with a message
 * and two buttons. The outcome is routed to abstract hooks: the positive button calls
 * onPositiveButtonClicked, while the negative button and cancelling the dialog both call
 * onNegativeButtonClicked. Subclasses supply the message, button texts and log tag through the
 * constructor. Each button runs its hook and then dismisses the dialog.
 */
package com.ralvevex.app13550.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    private final Context mContext;
    private final MarketingPopupConfig mMarketingPopupConfig;
    private final int mBrandColor;
    private final String mLogTag;
    private final int mDialogMessageId;
    private final int mPositiveButtonTextId;
    private final int mNegativeButtonTextId;

    public BaseMarketingDialog(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor,
                               String logTag, int dialogMessageId, int positiveButtonTextId, int negativeButtonTextId) {
        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;
        mBrandColor = brandColor;
        mLogTag = logTag;
        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    public void show() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        final MarketingDialogView dialogView = new MarketingDialogView(mContext, mBrandColor);
        dialogView.setMessage(mDialogMessageId);
        alertDialogBuilder.setView(dialogView);

        // Cancelling, for example with back, counts the same as declining, so subclasses see only
        // two outcomes.
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Timber.d(mLogTag, "onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });

        // The window animation style is set on the created dialog's window attributes before show,
        // so the style applies when the dialog appears.
        final AlertDialog ad = alertDialogBuilder.create();
        ad.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ad.show();

        // The listeners are attached after create because they need the AlertDialog reference to
        // dismiss it. Dismissing does not fire the cancel listener, so the negative hook runs only
        // once per close.
        dialogView.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, positive");
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                ad.dismiss();
            }
        });

        dialogView.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                ad.dismiss();
            }
        });
    }

    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
}

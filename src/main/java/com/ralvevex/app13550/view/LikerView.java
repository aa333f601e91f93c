/*
 * Builds one fixed-height row for a liker, with an avatar, a name and a profile button inflated
 * from a layout into this horizontal LinearLayout. A caller may first supply an ImageDownloader
 * and then calls setData for each liker. setData shows either a placeholder or a remote avatar,
 * shows the name or "Unknown", and connects clicks to the caller's listener only when the liker is
 * a client. Because setData both sets and clears the logo and name click listeners, a reused row
 * does not keep the previous liker's handlers on them.
 */
package com.ralvevex.app13550.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.component.network.ImageDownloader;
import com.ralvevex.app13550.model.feed.LikeModel;
import com.ralvevex.app13550.util.Utils;
import com.ralvevex.app13550.util.extension.model.feed.LikeModelXKt;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikerView extends LinearLayout {

    /**
     * Row height in dp, converted to pixels once in init.
     */
    private static final int HEIGHT_DP = 60;
    private static final int SIDE_PADDINGS_DP = 15;

    private ImageDownloader mImageDownloader;
    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mViewProfileButton;

    public LikerView(Context context) {
        super(context);
        init();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        // Padding goes on the left and right only, so the full fixed height stays free for the
        // content.
        int sidePaddingsPx = dp2px(SIDE_PADDINGS_DP);
        setPadding(sidePaddingsPx, 0, sidePaddingsPx, 0);

        int heightPx = dp2px(HEIGHT_DP);
        // Width matches the parent and height is fixed in pixels; for example, 60 dp at density
        // 2.0 gives 120 px.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, heightPx));

        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so the lookups below search those children.
        View root = inflate(getContext(), R.layout.liker_layout, this);
        mUserLogoView = root.findViewById(R.id.user_logo);
        mUserNameView = root.findViewById(R.id.user_name);
        mViewProfileButton = root.findViewById(R.id.view_profile_button);
    }

    /**
     * Must be set before setData for remote avatars to load; without it, a liker with an image
     * name gets no new avatar.
     */
    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    /**
     * Fills the row from one liker and can be called again for another one. The listener is only
     * used for clients and is called with the same liker that was passed in here.
     */
    public void setData(final LikeModel liker, final OnProfileClickedListener onProfileClickedListener) {
        // user logo
        if (Utils.isEmptyOrNullString(LikeModelXKt.ownerImageName(liker))) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else {
            // The downloader shows image_placeholder while the named image loads into the logo
            // view.
            if (mImageDownloader != null) {
                mImageDownloader.downloadArtyGeekImage(mUserLogoView,
                        LikeModelXKt.ownerImageName(liker),
                        R.drawable.image_placeholder, null, null);
            }
        }
        // user name
        mUserNameView.setText(Utils.isEmptyOrNullString(LikeModelXKt.ownerName(liker)) ? "Unknown" : LikeModelXKt.ownerName(liker));
        // The profile button is shown only for clients, and the same click handler also covers the
        // logo and name.
        mViewProfileButton.setVisibility(LikeModelXKt.isClient(liker) ? View.VISIBLE : View.GONE);

        if (LikeModelXKt.isClient(liker)) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onProfileClickedListener.onProfileClicked(liker);
                }
            };
            mUserLogoView.setOnClickListener(onClickListener);
            mUserNameView.setOnClickListener(onClickListener);
            mViewProfileButton.setOnClickListener(onClickListener);
        } else {
            // Clearing these matters when a row that showed a client is reused for a non-client
            // liker.
            mUserLogoView.setOnClickListener(null);
            mUserNameView.setOnClickListener(null);
        }
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, plus 0.5 gives 23 px.
     */
    private int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public interface OnProfileClickedListener {
        void onProfileClicked(LikeModel model);
    }
}

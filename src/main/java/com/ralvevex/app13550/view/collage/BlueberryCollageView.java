/*
 * Builds a collage of two to four tiles from a list of server attachments. setAttachments picks a
 * layout by list size, and each tile is built by createTile: an ImageView loaded through the menu
 * controller's image downloader, or, for video and YouTube items, a frame that adds a play icon
 * over the thumbnail. Tapping a tile opens the full-screen gallery over the whole attachment list,
 * starting at that tile's index. setMenuController must be called before setAttachments, because
 * tiles start loading and use the controller as soon as they are built.
 */
package com.ralvevex.app13550.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.activity.menu.MenuController;
import com.ralvevex.app13550.model.adapter.ToGeekFileConverter;
import com.ralvevex.app13550.model.file.ServerAttachmentType;
import com.ralvevex.app13550.model.serverattachment.ServerAttachment;
import com.ralvevex.app13550.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {

    private MenuController mMenuController;
    /**
     * One params instance is shared by every tile and row. MATCH_PARENT with weight 1 makes
     * siblings in a LinearLayout split the space equally; for example, two tiles each take half
     * the width.
     */
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
    /**
     * The full list is kept so that every click handler can pass all attachments to the gallery,
     * including ones that have no tile.
     */
    private List<ServerAttachment> mAttachments;

    public BlueberryCollageView(Context context) {
        super(context);
    }

    public BlueberryCollageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryCollageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The placeholder drawable shows until the download finishes, and CENTER_CROP fills the
     * weighted cell without letterboxing.
     */
    private ImageView createImage(int index, String link) {
        final ImageView image = new ImageView(getContext());
        image.setLayoutParams(mLayoutParams);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mMenuController.getImageDownloader().downloadArtyGeekImage(image, link, R.drawable.image_placeholder, null, null);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is converted at click time, and the tile index is passed so the gallery
                // opens at the item that was tapped.
                mMenuController.getNavigationController().goFullScreenGallery(image, new ToGeekFileConverter().convert(mAttachments), index);
            }
        });
        return image;
    }

    /**
     * The thumbnail image is added first and the 48dp play icon second, so the icon is drawn
     * centred on top. Only the thumbnail image carries the gallery click listener.
     */
    private FrameLayout createVideo(int index, String link) {
        FrameLayout layout = new FrameLayout(getContext());
        layout.setLayoutParams(mLayoutParams);
        layout.addView(createImage(index, link));
        ImageView imgView = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MeasureUtilsKt.dp2px(getResources(), 48f), MeasureUtilsKt.dp2px(getResources(), 48f), Gravity.CENTER);
        imgView.setLayoutParams(layoutParams);
        imgView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        layout.addView(imgView);
        return layout;
    }

    private View createTile(int index) {
        ServerAttachment attachment = mAttachments.get(index);
        // Video and YouTube items load their thumbnail link; every other type loads its file name
        // as the image link.
        if(attachment.getType() == ServerAttachmentType.VIDEO || attachment.getType() == ServerAttachmentType.YOUTUBE) {
            return createVideo(index, attachment.getThumbnail());
        }
        return createImage(index, attachment.getFileName());
    }

    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setOrientation(HORIZONTAL);
        horizontalLayout.setLayoutParams(mLayoutParams);
        return horizontalLayout;
    }

    @Override
    public void setMenuController(@NonNull MenuController menuController) {
        mMenuController = menuController;
    }

    @Override
    public void setAttachments(@NonNull List<ServerAttachment> images) {
        // A null list or one with fewer than two items throws. Lists longer than four fall into
        // the default branch and show only indices 0 to 3, while the gallery still receives the
        // whole list.
        if(images == null || images.size() <= 1) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }
        mAttachments = images;
        // Existing children are cleared so that repeated calls replace the collage instead of
        // appending to it.
        removeAllViews();
        switch (images.size()) {
            case 2: // two 50%-50%
                setOrientation(LinearLayout.HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            case 3: // 50% + 25% 25%
                // With three items, tile 0 and the row share the height equally, and tiles 1 and 2
                // split the row. Tile 0 therefore covers half the area and the other two a quarter
                // each.
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));
                LinearLayout horizontalLayout1  = createHorizontalLinearLayout();
                horizontalLayout1.addView(createTile(1));
                horizontalLayout1.addView(createTile(2));
                addView(horizontalLayout1);
                break;
            default: // first tile on top, next three in a row below
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));
                LinearLayout horizontalLayout2  = createHorizontalLinearLayout();
                horizontalLayout2.addView(createTile(1));
                horizontalLayout2.addView(createTile(2));
                horizontalLayout2.addView(createTile(3));
                addView(horizontalLayout2);
        }
    }
}

/*
 * Shows one question with a row of image choices, each a RoundProgressView tagged with its
 * variant. setQuestion and setAnswers fill the view, and every choice shares one click listener. A
 * click stops the animation on the previously clicked choice, starts it on the new one and stores
 * that choice's tag as the answer. getAnswer returns that stored tag, or null before any click.
 */
package com.ralvevex.app13550.view.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.component.network.ImageDownloader;
import com.ralvevex.app13550.model.feedback.EmojiVariantsModel;
import com.ralvevex.app13550.util.extension.CollectionsKt;
import com.ralvevex.app13550.view.RoundProgressView;

import java.util.List;

public class EmojiQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    private LinearLayout mEmojiesContainer;

    /**
     * Tag of the last clicked choice as a string; it stays null until a choice is clicked.
     */
    private String mAnswer;
    /**
     * The last clicked choice, kept so its animation can be stopped when another choice is
     * clicked; null until the first click.
     */
    private RoundProgressView mPreviousClickedProgress;

    public EmojiQuestionView(Context context) {
        super(context);
        init();
    }

    public EmojiQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(getContext(), R.layout.content_emoji_question, this);
        mQuestionTv = view.findViewById(R.id.emoji_questions_tv);
        mEmojiesContainer = view.findViewById(R.id.emojies_container);
    }

    public void setQuestion(String question) {
        mQuestionTv.setText(question);
    }

    /**
     * When the list check rejects the list, the current choices stay as they are; otherwise the
     * old choices are removed and the new ones are added in list order.
     */
    public void setAnswers(List<EmojiVariantsModel> answersList, ImageDownloader imageDownloader) {
        if (!CollectionsKt.isEmptyOrNullCollection(answersList)) {
            mEmojiesContainer.removeAllViews();
            for (EmojiVariantsModel emojiVariantsModel: answersList) {
                addEmoji(emojiVariantsModel, imageDownloader);
            }
        }
    }

    private void addEmoji(EmojiVariantsModel emojiVariantsModel, ImageDownloader imageDownloader) {
        RoundProgressView roundProgressView = new RoundProgressView(getContext());
        // The variant is stored as the view's tag, and the click listener reads it back with
        // toString to form the answer.
        roundProgressView.setTag(emojiVariantsModel.getVariant());
        roundProgressView.setOnClickListener(mOnEmojiClickListener);
        // The image is requested into the progress view's inner image, with the white placeholder
        // drawable passed along.
        imageDownloader.downloadSimpleImage(
                emojiVariantsModel.getUrl(), R.drawable.image_placeholder_white, roundProgressView.getImage());
        mEmojiesContainer.addView(roundProgressView);
    }

    private void cancelPreviousProgress(RoundProgressView roundProgressView) {
        if (mPreviousClickedProgress != null) {
            mPreviousClickedProgress.stopProgressAnimation();
        }
        // A repeat click on the same choice first stops its animation here, and onClick then
        // starts it again.
        mPreviousClickedProgress = roundProgressView;
    }

    /**
     * The cast is sound because addEmoji gives this listener only to RoundProgressView instances.
     */
    private OnClickListener mOnEmojiClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            RoundProgressView roundProgressView = (RoundProgressView)view;
            cancelPreviousProgress(roundProgressView);

            roundProgressView.startProgressAnimation();
            mAnswer = view.getTag().toString();
        }
    };

    @Override
    public String getAnswer() {
        return mAnswer;
    }
}

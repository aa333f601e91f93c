/*
 * Shows one question with a vertical list of single-choice answers drawn by a RecyclerView.
 * setAnswers hands the list both to this view and to the adapter, which keeps its own copy of the
 * list but shares the model objects. A tap on a row goes from the view holder through
 * OnRadioButtonClickListener back to this view. The view records the tapped model, marks only the
 * models with the same id as selected, and asks the adapter to redraw every row. getAnswer returns
 * the recorded model's id as a string, or null before any tap.
 */
package com.ralvevex.app13550.view.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.model.feedback.RadioButtonModel;
import com.google.android.material.internal.CheckableImageButton;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonsQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    private RecyclerView mAnswersRecyclerView;

    /**
     * The same list passed to setAnswers; updateSelectedList changes the selection flags on these
     * objects, which the adapter's copy also refers to.
     */
    private List<RadioButtonModel> mRadioButtonModels;
    /**
     * The last tapped answer; it stays null until a row is tapped.
     */
    private RadioButtonModel mRadioButtonModel;
    private RadioButtonsAdapter mRadioButtonsAdapter;

    public RadioButtonsQuestionView(Context context) {
        super(context);
        init();
    }

    public RadioButtonsQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioButtonsQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(getContext(), R.layout.content_radio_buttons_question, this);
        mQuestionTv = view.findViewById(R.id.radio_button_question_tv);
        mAnswersRecyclerView = view.findViewById(R.id.questions_recycler);
        initRecycler();
    }

    private void initRecycler() {
        // Declares that the RecyclerView's own size does not depend on the adapter's contents.
        mAnswersRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getContext(), RecyclerView.VERTICAL, false);

        mRadioButtonsAdapter = new RadioButtonsAdapter(mOnRadioButtonClickListener);
        mAnswersRecyclerView.setLayoutManager(linearLayoutManager);
        mAnswersRecyclerView.setAdapter(mRadioButtonsAdapter);
    }

    @Override
    public String getAnswer() {
        // For example, a tapped model with id 3 yields "3".
        return mRadioButtonModel != null ? String.valueOf(mRadioButtonModel.getRadioButtonId()) : null;
    }

    private OnRadioButtonClickListener mOnRadioButtonClickListener = new OnRadioButtonClickListener() {
        @Override
        public void onClicked(RadioButtonModel radioButtonModel) {
            // The model must be stored before updateSelectedList runs, because that method
            // compares every item against it. notifyDataSetChanged then rebinds all rows so each
            // check box shows the new flags.
            mRadioButtonModel = radioButtonModel;
            updateSelectedList();
            mRadioButtonsAdapter.notifyDataSetChanged();
        }
    };

    public void setAnswers(List<RadioButtonModel> answersList) {
        mRadioButtonModels = answersList;
        mRadioButtonsAdapter.updateList(answersList);
    }

    public void setQuestion(String question) {
        mQuestionTv.setText(question);
    }

    /**
     * Marks a model selected only when its id equals the tapped one. For ids 1, 2 and 3 and a tap
     * on 2, only the second model ends up selected and the others are cleared.
     */
    private void updateSelectedList() {
        for (RadioButtonModel radioButtonModel: mRadioButtonModels) {
            boolean isClicked = radioButtonModel.getRadioButtonId() == mRadioButtonModel.getRadioButtonId();
            radioButtonModel.setSelected(isClicked);
        }
    }

    /**
     * Static, so it holds no reference to the outer view; clicks reach the outer view only through
     * the listener passed in.
     */
    private static class RadioButtonsAdapter extends RecyclerView.Adapter<RadioButtonsViewHolder> {

        private List<RadioButtonModel> mAnswers = new ArrayList<>();
        private OnRadioButtonClickListener mOnRadioButtonClickListener;

        RadioButtonsAdapter(OnRadioButtonClickListener onRadioButtonClickListener) {
            mOnRadioButtonClickListener = onRadioButtonClickListener;
        }

        void updateList(List<RadioButtonModel> answersList) {
            // Copying the entries means later additions to or removals from the caller's list
            // don't change the adapter, though the model objects themselves stay shared.
            mAnswers.clear();
            mAnswers.addAll(answersList);
            notifyDataSetChanged();
        }

        @Override
        public RadioButtonsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_radio_question, parent, false);
            RadioButtonsViewHolder radioButtonsViewHolder = new RadioButtonsViewHolder(view, mOnRadioButtonClickListener);
            return radioButtonsViewHolder;
        }

        @Override
        public void onBindViewHolder(RadioButtonsViewHolder holder, int position) {
            // Rebinding also replaces the row's click listener, so a recycled row reports the
            // model it currently shows.
            holder.bind(mAnswers.get(position));
        }

        @Override
        public int getItemCount() {
            return mAnswers.size();
        }
    }

    /**
     * Callback from a row to the hosting view, carrying the tapped model.
     */
    public interface OnRadioButtonClickListener {

        void onClicked(RadioButtonModel radioButtonModel);
    }

    private static class RadioButtonsViewHolder extends RecyclerView.ViewHolder {

        private CheckableImageButton mSelectButton;
        private TextView mAnswerTv;

        private OnRadioButtonClickListener mOnRadioButtonClickListener;

        RadioButtonsViewHolder(View itemView, OnRadioButtonClickListener onRadioButtonClickListener) {
            super(itemView);

            mOnRadioButtonClickListener = onRadioButtonClickListener;
            mSelectButton = itemView.findViewById(R.id.selected_status_iv);
            mAnswerTv = itemView.findViewById(R.id.question_text_tv);
        }

        public void bind(final RadioButtonModel radioButtonModel) {
            // The checked state comes only from the model's flag, which overwrites any state left
            // over from the row's previous use.
            mSelectButton.setChecked(radioButtonModel.isSelected());
            mAnswerTv.setText(radioButtonModel.getValue());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnRadioButtonClickListener.onClicked(radioButtonModel);
                }
            });
        }
    }
}

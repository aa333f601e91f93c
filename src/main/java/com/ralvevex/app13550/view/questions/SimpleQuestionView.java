/*
 * Shows one question with a free-text answer field. setQuestion clears the field before showing
 * the new question, so the same view can be reused across questions. getAnswer returns the trimmed
 * text, or null when Utils.isEmptyOrNullString accepts it. The editor-action setter and
 * getEditText let a host react to the keyboard's action key and reach the field directly.
 */
package com.ralvevex.app13550.view.questions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.util.Utils;

public class SimpleQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    private EditText mAnswerEt;

    public SimpleQuestionView(Context context) {
        super(context);
        init();
    }

    public SimpleQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(getContext(), R.layout.content_simple_question, this);
        mQuestionTv = view.findViewById(R.id.simple_question_tv);
        mAnswerEt = view.findViewById(R.id.simple_answer_et);
    }

    public void setOnActionClickListener(TextView.OnEditorActionListener onActionClickListener) {
        mAnswerEt.setOnEditorActionListener(onActionClickListener);
    }

    public void setQuestion(String question) {
        // Clearing the field here keeps a previous answer from carrying over to the next question.
        mAnswerEt.setText("");
        mQuestionTv.setText(question);
    }

    @Override
    public String getAnswer() {
        // Trimming happens before the emptiness check, so input of only spaces, such as "   ",
        // becomes "" before it is tested.
        String answer = mAnswerEt.getText().toString().trim();
        return Utils.isEmptyOrNullString(answer) ? null : answer;
    }

    /**
     * Hands out the field itself, so a caller can change it beyond what this class manages.
     */
    public EditText getEditText() {
        return mAnswerEt;
    }
}

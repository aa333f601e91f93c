/*
 * Runs a multi-step feedback questionnaire in a dialog, one question at a time, and sends the
 * collected answers through a presenter. The FeedbackModel arrives through the arguments.
 * initQuestions builds a numbered step indicator from it and a flat question list ordered simple,
 * then radio, then emoji. mCurrentStepPosition indexes that list and is shared by navigation,
 * answer saving and step marking. Each Next click saves a non-empty answer and advances, and at
 * the last question Done replaces Next. Done sends all answers while a progress child shows, a
 * send error returns to the last question, and any dismissal posts a DismissDialogEvent.
 */
package com.ralvevex.app13550.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.activity.menu.MenuController;
import com.ralvevex.app13550.base.fragment.BasePresenter;
import com.ralvevex.app13550.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app13550.model.feedback.AnswerModel;
import com.ralvevex.app13550.model.feedback.BaseQuestion;
import com.ralvevex.app13550.model.feedback.EmojiQuestion;
import com.ralvevex.app13550.model.feedback.QuestionAnswerBody;
import com.ralvevex.app13550.model.feedback.RadioButtonModel;
import com.ralvevex.app13550.model.feedback.RadioQuestion;
import com.ralvevex.app13550.model.feedback.SimpleQuestion;
import com.ralvevex.app13550.model.feedback.feedbackmodel.FeedbackModel;
import com.ralvevex.app13550.util.ColorButtonHelperKt;
import com.ralvevex.app13550.util.Utils;
import com.ralvevex.app13550.util.extension.CollectionsKt;
import com.ralvevex.app13550.util.extension.android.ActivityKt;
import com.ralvevex.app13550.util.toast.ShowToastHelperKt;
import com.ralvevex.app13550.util.toast.ToastType;
import com.ralvevex.app13550.view.AnimatedDialogFragment;
import com.ralvevex.app13550.view.questions.BaseQuestionView;
import com.ralvevex.app13550.view.questions.EmojiQuestionView;
import com.ralvevex.app13550.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app13550.view.questions.SimpleQuestionView;
import com.ralvevex.app13550.view.questions.StepView;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment implements FeedbackContract.View {
    public static final String TAG = FeedbackDialogFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the FeedbackModel and initQuestions reads it
     * back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";

    /**
     * Child indices of mQuestionsTypeFlipper; they must match the order of the children in the
     * dialog layout.
     */
    private static final int SIMPLE_QUESTION_CHILD = 0;
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;
    private static final int PROGRESS_BAR_CHILD = 3;

    public static final int DONE_BTN_CHILD = 1; // index of the done button in the action buttons flipper

    private View mRoot;
    private SimpleQuestionView mSimpleQuestionView;
    private RadioButtonsQuestionView mRadioButtonsQuestionView;
    private EmojiQuestionView mEmojiQuestionView;

    private LinearLayout mQuestionsLayout;
    private ViewFlipper mActionButtonsViewFlipper;
    private ViewFlipper mQuestionsTypeFlipper;

    /**
     * Index into mQuestionsList of the question on screen; after Done it moves one past the last
     * index while the send is pending, and showErrorMessage moves it back.
     */
    private int mCurrentStepPosition;
    /**
     * Whichever of the three question views was set up last; its getAnswer supplies the answer
     * that is saved.
     */
    private BaseQuestionView mCurrentQuestionView;
    private Button mNextQuestionBtn;
    private Button mDoneBtn;
    private TextView mSkipTv;
    /**
     * Kept so onSendFeedbackSuccess can dismiss the dialog directly.
     */
    private AlertDialog mAlertDialog;

    private FeedbackContract.Presenter mPresenter;

    /**
     * Answers in the order they were saved, holding only non-empty answers; showErrorMessage
     * relies on the last entry being the one Done added.
     */
    private List<QuestionAnswerBody> mQuestionAnswerModels;
    private int mBrandColor;

    private MenuController mMenuController;
    private List<BaseQuestion> mQuestionsList; //stores all questions includes simple radio and emoji
    /**
     * Read from the arguments in initQuestions; questionsCount and onDismiss read it afterwards.
     */
    private FeedbackModel mFeedbackModel;

    public static FeedbackDialogFragment newInstance(FeedbackModel feedbackModel) {

        Bundle args = new Bundle();
        args.putParcelable(QUESTIONS_PREF, feedbackModel);

        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        // Read here, before onCreateDialog, because the step views and buttons are colored with it
        // there.
        mBrandColor = mMenuController.getBrandColor();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_questions, null);

        mQuestionsLayout = mRoot.findViewById(R.id.questions_steps_layout);
        mQuestionsTypeFlipper = mRoot.findViewById(R.id.questions_type_flipper);
        mActionButtonsViewFlipper = mRoot.findViewById(R.id.action_buttons_view_flipper);
        mSimpleQuestionView = mRoot.findViewById(R.id.simple_question_view);
        mRadioButtonsQuestionView = mRoot.findViewById(R.id.radio_button_question_view);
        mEmojiQuestionView = mRoot.findViewById(R.id.emoji_question_view);
        mNextQuestionBtn = mRoot.findViewById(R.id.next_question_btn);
        mDoneBtn = mRoot.findViewById(R.id.done_btn);
        mSkipTv = mRoot.findViewById(R.id.skip_tv);

        mNextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextQuestionClicked();
            }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneBtnClicked();
            }
        });

        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mPresenter = new FeedbackPresenter(this, mMenuController);

        // Both lists are created empty before initQuestions fills them.
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();

        initQuestions();
        ColorButtonHelperKt.colorizeButtons(mBrandColor, mNextQuestionBtn, mDoneBtn);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(mRoot);
        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the window background so only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal (Skip, a successful send, or Done with no answers) and passes
        // the model's type-of-show value along.
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    private void showNextQuestionIfExist() {
        // Example with three questions: Next moves from 0 to 1 and from 1 to 2, where Done
        // replaces Next; at 2 nothing advances.
        if (mCurrentStepPosition < questionsCount() - 1) {
            mCurrentStepPosition++;
            // Marks the step of the question just left, the one tagged position minus one.
            setStepViewVisible();
            showQuestion();

            if (mCurrentStepPosition == questionsCount() - 1) {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }

    }

    private void showQuestion() {
        // Each branch switches the flipper to the matching child and sets mCurrentQuestionView
        // through its init method; a question of any other type changes nothing.
        BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
        if (baseQuestion instanceof SimpleQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            SimpleQuestion simpleQuestion = (SimpleQuestion) baseQuestion;
            initSimpleQuestion(simpleQuestion);
        } else if (baseQuestion instanceof RadioQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            RadioQuestion radioQuestion = (RadioQuestion) baseQuestion;
            initRadioQuestion(radioQuestion);
        } else if (baseQuestion instanceof EmojiQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            EmojiQuestion emojiQuestion = (EmojiQuestion) baseQuestion;
            initEmojiQuestion(emojiQuestion);
        }
    }

    private void setStepViewVisible() {
        // Steps were tagged with boxed Integer indices in addQuestionsSteps, and findViewWithTag
        // matches with equals, so the boxed index finds the step.
        StepView stepView = mRoot.findViewWithTag(mCurrentStepPosition - 1);
        stepView.setStepSelected();
    }

    private void initSimpleQuestion(SimpleQuestion question) {
        mSimpleQuestionView.setQuestion(question.getText());
        mCurrentQuestionView = mSimpleQuestionView;
    }

    private void initRadioQuestion(RadioQuestion radioQuestion) {
        List<RadioButtonModel> radioButtonModels = radioQuestion.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(radioQuestion.getText());
        mRadioButtonsQuestionView.setAnswers(radioButtonModels);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion emojiQuestion) {
        mEmojiQuestionView.setQuestion(emojiQuestion.getText());
        mEmojiQuestionView.setAnswers(emojiQuestion.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    private void saveAnswer(String answerString){
        // Empty or null answers are not stored, so nothing is sent for a question left blank.
        if (!Utils.isEmptyOrNullString(answerString)){
            QuestionAnswerBody questionAnswerBody;
            BaseQuestion currentBaseQuestion = mQuestionsList.get(mCurrentStepPosition);
            // Stays 0 if the question is none of the three known types.
            int questionId = 0;

            if (currentBaseQuestion instanceof SimpleQuestion){
                SimpleQuestion currentSimpleQuestion = (SimpleQuestion) currentBaseQuestion;
                questionId = currentSimpleQuestion.getSimpleQuestionId();
            } else if (currentBaseQuestion instanceof RadioQuestion){
                RadioQuestion currentRadioQuestion = (RadioQuestion) currentBaseQuestion;
                questionId = currentRadioQuestion.getRadioQuestionId();
            } else if (currentBaseQuestion instanceof EmojiQuestion){
                EmojiQuestion emojiQuestion = (EmojiQuestion) currentBaseQuestion;
                questionId = emojiQuestion.getEmojiQuestionId();
            }

            // Each body also carries the id of the stored account.
            questionAnswerBody = new QuestionAnswerBody(answerString, questionId,
                    mMenuController.getAccountManager().restoreAccount().getId());
            mQuestionAnswerModels.add(questionAnswerBody);
        }
    }

    @Override
    public void showErrorMessage(Integer code, String message) {
        ShowToastHelperKt.showErrorToast(getContext(), code, message);
        // A failed send brings back the last question so the user can retry or skip.
        if (mActionButtonsViewFlipper.getVisibility() == View.GONE) {
            // Undoes the increment made in onDoneBtnClicked so the position points at the last
            // question again.
            mCurrentStepPosition--;
            // The view still holds the answer Done saved; if that answer was non-empty it is the
            // last list entry, and dropping it keeps a retry from adding it twice.
            if (!Utils.isEmptyOrNullString(mCurrentQuestionView.getAnswer())) {
                mQuestionAnswerModels.remove(mQuestionAnswerModels.size() - 1);
            }
            // During the send the flipper shows the progress child, so the child for the current
            // view's type is shown again.
            mQuestionsTypeFlipper.setDisplayedChild(mCurrentQuestionView == mSimpleQuestionView
                    ? SIMPLE_QUESTION_CHILD
                    : mCurrentQuestionView == mRadioButtonsQuestionView ? RADIO_QUESTION_CHILD : EMOJI_QUESTION_CHILD);
            mActionButtonsViewFlipper.setVisibility(View.VISIBLE);
            mSkipTv.setVisibility(View.VISIBLE);
            // Done was disabled on click; enabling it again allows a retry.
            mDoneBtn.setEnabled(true);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    public void initQuestions() {
        // A null model leaves both lists empty and builds no steps.
        mFeedbackModel = getArguments().getParcelable(QUESTIONS_PREF);

        if (mFeedbackModel != null) {

            // questionsCount reads the model directly, so it already works here before
            // mQuestionsList is filled.
            for (int i = 0; i < questionsCount(); i++) {

                addQuestionsSteps(i, questionsCount() - 1);
            }
            fillQuestionsList();
        }
    }

    private void fillQuestionsList(){
        // This order, simple then radio then emoji, is the order in which the questions are asked.
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());

        // Shows the question at position 0, where addQuestionsSteps left the index.
        showQuestion();

        // if one question at all
        if (mQuestionsList.size() == 1){
            // A single question is already the last one, so Done is shown from the start instead
            // of Next.
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    private void addQuestionsSteps(int stepPosition, int lastPosition) {
        // Reset on every call, so the dialog always starts at the first question.
        mCurrentStepPosition = 0;
        StepView stepView = new StepView(getContext(), mBrandColor);
        stepView.setTag(stepPosition);
        stepView.setStepNumber(stepPosition + 1);
        // Every step except the last shows a divider; with three steps, steps 1 and 2 show it and
        // step 3 does not.
        stepView.setDividerVisibility(stepPosition != lastPosition ? true : false);
        mQuestionsLayout.addView(stepView);
    }

    private int questionsCount() {
        return mFeedbackModel.getSimpleQuestions().size()
                + mFeedbackModel.getRadioQuestions().size()
                + mFeedbackModel.getEmojiQuestions().size();
    }

    @Override
    public void onSendFeedbackSuccess() {
        ShowToastHelperKt.showToast(getContext(), R.string.SEND_FEEDBACK_SUCCESS, ToastType.SUCCESS);
        // Dismissing the dialog also triggers this fragment's onDismiss, which posts the
        // DismissDialogEvent.
        mAlertDialog.dismiss();
    }

    //region ON CLICKS
    private void onNextQuestionClicked(){
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        // The keyboard is hidden through the simple question's edit text, whichever question type
        // was on screen.
        CommonUtils.hideKeyboard(getActivity(), mSimpleQuestionView.getEditText());
    }

    private void onDoneBtnClicked(){
        // Disabled first so a second tap cannot send the answers twice; showErrorMessage enables
        // it again.
        mDoneBtn.setEnabled(false);
        // The final answer is saved before the check below, so one answer on the last question
        // alone is enough to send.
        saveAnswer(mCurrentQuestionView.getAnswer());

        // if questions were answered, send feedback
        if (!CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels)) {
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);

            hideButtons();

            AnswerModel answerModels = new AnswerModel(mQuestionAnswerModels);
            mPresenter.sendFeedback(answerModels);
            // Moves one past the last question so setStepViewVisible marks the final step while
            // the answers are sent.
            mCurrentStepPosition++;
            setStepViewVisible();
        } else {
            // With nothing answered, the dialog closes without calling the presenter.
            dismiss();
        }
    }

    private void hideButtons() {
        // showErrorMessage treats GONE here as the sign that a send is in progress.
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }
}

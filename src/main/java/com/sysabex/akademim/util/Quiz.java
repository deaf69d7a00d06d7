/*
 * Runs a quiz in a full-screen dialog over an activity, drawing one question of the
 * ExaminationForm at a time and moving between questions with the devam, geri and ileri buttons.
 * Chosen option ids are kept per question in questionMap, and open-ended text is kept in openEnded
 * and openEndedMap. When App.getUser_2() is non-null, each answer is posted as the user leaves its
 * question and a finish call returns the result; otherwise all selections go out in one request at
 * the end. The result page shows the success rate and can replay the questions read-only as
 * solutions, or restart with a fresh attempt. show() has to run first, because the view methods
 * all find their views through quizDialog.
 */
package com.sysabex.akademim.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysabex.akademim.App;
import com.sysabex.akademim.ProgramDetayActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.AnswerShowType;
import com.sysabex.akademim.enums.QuestionType;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.listeners.SysabexDialogListener;
import com.sysabex.akademim.models.AnswerInput;
import com.sysabex.akademim.models.AnswerOutput;
import com.sysabex.akademim.models.AnswerQuestionResponse;
import com.sysabex.akademim.models.BulkAnswerResponse;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.CourseStatusMap;
import com.sysabex.akademim.models.EgitimOnlyResponse;
import com.sysabex.akademim.models.ExamOption;
import com.sysabex.akademim.models.ExamQuestion;
import com.sysabex.akademim.models.ExaminationForm;
import com.sysabex.akademim.models.FinishQuizResponse;
import com.sysabex.akademim.models.MainPage;
import com.sysabex.akademim.models.QuizAnswers;
import com.sysabex.akademim.models.QuizAttemtResult;
import com.sysabex.akademim.models.StartQuizByAttendeeIdResponse;
import com.sysabex.akademim.models.StartQuizResponse;
import com.sysabex.akademim.models.StatusListForPage;
import com.sysabex.akademim.models.StatusListForPageResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * One Quiz object holds one attempt. Restarting builds a new Quiz in getRestartedDialog rather
 * than resetting the fields of this one.
 */
public class Quiz {

    private final int totalQuestions;
    /**
     * The 1-based position of the shown question. It goes one past totalQuestions when the user
     * steps beyond the last question to finish.
     */
    private int currentQuestionIndex;
    private final ExaminationForm examForm;
    private final Activity parentActivity;
    private final Course course;
    private final QuizAnswers quizAnswers;
    /**
     * Maps a question id to the option ids chosen for it. The constructor replaces this map
     * through fillDefaultQuestionMap.
     */
    private Map<Long, List<Long>> questionMap = new HashMap<>();
    /**
     * Open-ended text per question id. It is filled only when startAnswerQuestionTask posts an
     * answer.
     */
    private Map<Long, String> openEndedMap = new HashMap<>();
    /**
     * Id of the question last drawn by showQuestion. Between a step of the index and the next
     * redraw it still names the question just left.
     */
    private Long currentQuestionId;
    private Dialog quizDialog;
    /**
     * Attempt result from the bulk or finish response, kept so the result page can be shown again.
     */
    private QuizAttemtResult quizAttemtResult;
    /**
     * Set once the result page is shown. From then on questions are drawn read-only and no answers
     * are posted.
     */
    private boolean isQuizFinished;
    private final char[] alphabet;
    /**
     * Attempt id sent with every answer and with the finish call.
     */
    private final Long trainingAttendeId;
    /**
     * Attempt id for a restarted quiz. returnToQuiz fills it and getRestartedDialog hands it to
     * the new Quiz.
     */
    private Long trainingAttendeeId;
    private final Long programId;
    private final Long attendeeId;
    /**
     * Trimmed text of the open-ended field drawn last. All open-ended questions share it, and it
     * is cleared after each posted answer.
     */
    private String openEnded;

    public Quiz(Long trainingAttendeId, Course course,
                ExaminationForm examForm, Activity parentActivity,
                QuizAnswers quizAnswers, Long programId, Long attendeeId) {
        this.trainingAttendeId = trainingAttendeId;
        this.course = course;
        this.examForm = examForm;
        this.parentActivity = parentActivity;
        // Questions are counted from 1, and every list lookup uses currentQuestionIndex - 1, so
        // question 1 is element 0.
        currentQuestionIndex = 1;
        // Fixed at construction. The navigation compares currentQuestionIndex against it to decide
        // when the quiz ends.
        totalQuestions = examForm.getExamQuestionList().size();
        this.quizAnswers = quizAnswers;
        this.programId = programId;
        this.attendeeId = attendeeId;

        // Gives every question an empty selection list up front. As a result
        // questionMap.containsKey is true for each question id, and only the list size tells
        // whether an option is chosen.
        fillDefaultQuestionMap();

        // The 26 letters used as option bullets in showQuestion and showQuestionWrong.
        this.alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }

    public void show() {
        // The dialog and its layout are created here, and the other methods find their views
        // through quizDialog, so they cannot run before show().
        quizDialog = new Dialog(parentActivity, R.style.AkademiDialogTheme);
        quizDialog.setContentView(R.layout.dialog_quiz);
        FrameLayout toolbarFrame = (FrameLayout) quizDialog.findViewById(R.id.include_toolbar);
        TextView textToolbarTitle = (TextView) quizDialog.findViewById(R.id.text_toolbar_title);

        // If the corporation, its UI or the main page is null, or a colour is one that parseColor
        // rejects, the toolbar keeps its default look.
        try {
            MainPage mainPage = App.getCorporation().getUi().getMainPage();
            if (mainPage.getHeaderBackgroundColor() != null) {
                toolbarFrame.setBackgroundColor(Color.parseColor(mainPage.getHeaderBackgroundColor()));
            }
            if (mainPage.getHeaderFontColor() != null) {
                Drawable toolbarCancel = ContextCompat.getDrawable(parentActivity, R.drawable.btn_toolbar_close);
                int color = Color.parseColor(mainPage.getHeaderFontColor());
                toolbarCancel.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                Fonts.setTypeface("BOLD", textToolbarTitle, parentActivity.getBaseContext());
                textToolbarTitle.setTextColor(color);
            }
        } catch (NullPointerException | IllegalArgumentException ignored) {
        }

        textToolbarTitle.setText(examForm.getHeader());
        // The first question is drawn before the buttons are wired, because showQuestion sets
        // currentQuestionId, which the button handlers read.
        showQuestion(examForm.getAnswerShowType());

        setupButtons();

        // Showing a dialog whose owning activity is finishing can fail with a window error, so the
        // dialog is shown only while the activity is alive.
        if (!parentActivity.isFinishing()) {
            quizDialog.show();
        }
    }

    /**
     * Wires the close, devam, geri, ileri and solution buttons. devam sits in a container shown on
     * the first question, and geri and ileri sit in another container shown on the later ones; the
     * handlers switch between the two as the index moves.
     */
    private void setupButtons() {
        ImageView imageToolbarClose = (ImageView) quizDialog.findViewById(R.id.image_toolbar_close);
        imageToolbarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog. No answer is sent and no result is recorded.
                quizDialog.dismiss();
            }
        });

        Button quizDevam = (Button) quizDialog.findViewById(R.id.button_quiz_devam);
        Fonts.setTypeface("BOLD", quizDevam, parentActivity.getBaseContext());
        // With a single question the first button already ends the quiz, so it gets the finish
        // label. In SHOW_AT_THE_END_QUESTION mode the label is left alone, because the first click
        // there only grades the question.
        if (totalQuestions == 1 && examForm.getAnswerShowType() != null
                && !examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUESTION)) {
            quizDevam.setText(parentActivity.getString(R.string.sinavibitir));
        }
        quizDevam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A question may be left empty only when the form allows it. Otherwise a warning
                // dialog appears and nothing moves.
                if (isCurrentQuestionAnswered() || examForm.isAllowEmpty()) {
                    // In SHOW_AT_THE_END_QUESTION mode each question takes two clicks. The first,
                    // while the result panel is hidden, grades the choice and opens the panel
                    // without moving on. The second, with the panel visible, falls through to the
                    // code below and advances. Open-ended questions are not graded and advance on
                    // the first click.
                    if (examForm.getAnswerShowType() != null
                            && examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUESTION)) {
                        if (quizDialog.findViewById(R.id.linear_answer_result).getVisibility() != View.VISIBLE) {
                            if (!examForm.getExamQuestionList().get(currentQuestionIndex - 1).getType().equals(QuestionType.OPEN_ENDED_QUESTION)) {
                                checkQuestionSuccession(examForm.getExamQuestionList().get(currentQuestionIndex - 1));
                                // Redrawing the same question with the panel now visible makes
                                // showQuestion mark its options as right or wrong.
                                showQuestion(examForm.getAnswerShowType());
                                quizDialog.findViewById(R.id.linear_quiz_devam_container).setVisibility(View.GONE);
                                quizDialog.findViewById(R.id.linear_quiz_geri_ileri_container).setVisibility(View.VISIBLE);
                                // On the last question the next click ends the quiz, so ileri gets
                                // the finish label.
                                if (currentQuestionIndex == totalQuestions) {
                                    Button quizIleri = (Button) quizDialog.findViewById(R.id.button_quiz_ileri);
                                    quizIleri.setText(parentActivity.getString(R.string.sinavibitir));
                                }
                                return;
                            }
                        }
                    }

                    if (quizDialog.findViewById(R.id.linear_answer_result).getVisibility() == View.VISIBLE) {
                        quizDialog.findViewById(R.id.linear_answer_result).setVisibility(View.GONE);
                    }
                    // The index moves before any request is made, so currentQuestionId still names
                    // the question just left. startAnswerQuestionTask depends on this to post that
                    // question's answer.
                    currentQuestionIndex++;

                    // Example with 3 questions: clicking on question 3 makes the index 4, which is
                    // past the end. The first time, the answers are sent: all at once when
                    // App.getUser_2() is null, or the last one plus a finish call otherwise. Once
                    // isQuizFinished is set, as when paging through solutions, the stored result
                    // page is shown again.
                    if (currentQuestionIndex > totalQuestions) {

                        if (!isQuizFinished) {

                            if (App.getUser_2() == null) {
                                startBulkAnswerTask();
                            } else {
                                startAnswerQuestionTask();
                            }

                        } else {
                            showTamamlandiPage(quizAttemtResult);
                        }
                    } else {

                        // While answering with App.getUser_2() set, the next question is drawn
                        // only after the server accepts this answer. In review mode, or without a
                        // user, it is drawn at once.
                        if (App.getUser_2() != null && !isQuizFinished) {
                            startAnswerQuestionTask();
                        } else {
                            showQuestion(examForm.getAnswerShowType());
                        }

                        quizDialog.findViewById(R.id.linear_quiz_devam_container)
                                .setVisibility(View.GONE);
                        quizDialog.findViewById(R.id.linear_quiz_geri_ileri_container)
                                .setVisibility(View.VISIBLE);
                        // On the last question in any non-null mode other than
                        // SHOW_AT_THE_END_QUESTION, ileri is relabelled. It gets bitir only in
                        // review after a SHOW_AT_THE_END_QUIZ quiz, and sinavibitir in every other
                        // such case.
                        if ((currentQuestionIndex == totalQuestions)
                                && (examForm.getAnswerShowType() != null
                                && !examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUESTION))) {
                            Button quizIleri = (Button) quizDialog.findViewById(R.id.button_quiz_ileri);
                            if (isQuizFinished) {
                                if ((examForm.getAnswerShowType() != null) && (examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUIZ))) {
                                    quizIleri.setText(parentActivity.getString(R.string.bitir));
                                } else {
                                    quizIleri.setText(parentActivity.getString(R.string.sinavibitir));
                                }
                            } else {
                                quizIleri.setText(parentActivity.getString(R.string.sinavibitir));
                            }
                        }
                    }

                } else {
                    // The warning text comes from the page manager, with one key for forms from
                    // the CMS and another for corporate forms.
                    SysabexDialog dialog = new SysabexDialog(parentActivity, SysabexDialogType.UYARI);

                    if (examForm.getFromCms()) {
                        dialog.setMessage(Utils.getPageManagerString("native.quiz.notanswered.message"));
                    } else {
                        dialog.setMessage(Utils.getPageManagerString("native.corporate.quiz.notanswered.message"));
                    }

                    dialog.show();
                }
            }

        });

        Button quizGeri = (Button) quizDialog.findViewById(R.id.button_quiz_geri);
        Fonts.setTypeface("BOLD", quizGeri, parentActivity.getBaseContext());
        quizGeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three cases. In SHOW_AT_THE_END_QUESTION mode with the result panel
                // open, the click only closes the panel and redraws the same question with plain
                // selectors. In that mode with the panel closed, it steps back and opens the
                // panel, so the earlier question is drawn with its graded marks. In any other mode
                // it simply steps back.
                if ((examForm.getAnswerShowType() != null) && (examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUESTION))
                        && quizDialog.findViewById(R.id.linear_answer_result).getVisibility() == View.VISIBLE) {
                    quizDialog.findViewById(R.id.linear_answer_result).setVisibility(View.GONE);
                    showQuestion(examForm.getAnswerShowType());
                } else if ((examForm.getAnswerShowType() != null) && (examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUESTION))) {
                    quizDialog.findViewById(R.id.linear_answer_result).setVisibility(View.VISIBLE);
                    currentQuestionIndex--;
                    showQuestion(examForm.getAnswerShowType());
                } else {
                    currentQuestionIndex--;
                    showQuestion(examForm.getAnswerShowType());
                }
                // Back on the first question, the devam container replaces geri and ileri. This
                // happens when the result panel is hidden, or when the form's mode is non-null and
                // not SHOW_AT_THE_END_QUESTION.
                if (currentQuestionIndex == 1 && (quizDialog.findViewById(R.id.linear_answer_result).getVisibility() != View.VISIBLE
                        || (examForm.getAnswerShowType() != null
                        && !examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUESTION)))) {
                    quizDialog.findViewById(R.id.linear_quiz_devam_container)
                            .setVisibility(View.VISIBLE);
                    quizDialog.findViewById(R.id.linear_quiz_geri_ileri_container)
                            .setVisibility(View.GONE);
                }

                // After stepping back from the last question, ileri gets its plain label again. In
                // SHOW_AT_THE_END_QUESTION mode it is reset on every step, since the finish label
                // is set again only after the last question is graded.
                if (currentQuestionIndex != totalQuestions || (examForm.getAnswerShowType() != null && examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUESTION))) {
                    Button quizIleri = (Button) quizDialog.findViewById(R.id.button_quiz_ileri);
                    quizIleri.setText(parentActivity.getString(R.string.ileri));
                }
            }
        });

        Button quizIleri = (Button) quizDialog.findViewById(R.id.button_quiz_ileri);
        Fonts.setTypeface("BOLD", quizIleri, parentActivity.getBaseContext());
        quizIleri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the devam handler for the questions after the first. It leaves the
                // containers as they are, since geri and ileri are already showing.
                if (isCurrentQuestionAnswered() || examForm.isAllowEmpty()) {
                    if ((examForm.getAnswerShowType() != null) && (examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUESTION))) {
                        if (quizDialog.findViewById(R.id.linear_answer_result).getVisibility() != View.VISIBLE) {
                            if (!examForm.getExamQuestionList().get(currentQuestionIndex - 1).getType().equals(QuestionType.OPEN_ENDED_QUESTION)) {
                                checkQuestionSuccession(examForm.getExamQuestionList().get(currentQuestionIndex - 1));
                                showQuestion(examForm.getAnswerShowType());
                                if (currentQuestionIndex == totalQuestions) {
                                    Button quizIleri = (Button) quizDialog.findViewById(R.id.button_quiz_ileri);
                                    quizIleri.setText(parentActivity.getString(R.string.sinavibitir));
                                }
                                return;
                            }
                        }
                    }

                    if (quizDialog.findViewById(R.id.linear_answer_result).getVisibility() == View.VISIBLE) {
                        quizDialog.findViewById(R.id.linear_answer_result).setVisibility(View.GONE);
                    }

                    currentQuestionIndex++;

                    if (currentQuestionIndex > totalQuestions) {
                        if (!isQuizFinished) {

                            if (App.getUser_2() == null) {
                                startBulkAnswerTask();
                            } else {
                                startAnswerQuestionTask();
                            }

                        } else {
                            showTamamlandiPage(quizAttemtResult);
                        }
                    } else {
                        if (App.getUser_2() != null && !isQuizFinished) {
                            startAnswerQuestionTask();
                        } else {
                            showQuestion(examForm.getAnswerShowType());
                        }
                        if ((currentQuestionIndex == totalQuestions)
                                && (examForm.getAnswerShowType() != null
                                && !examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUESTION))) {
                            Button quizIleri = (Button) quizDialog.findViewById(R.id.button_quiz_ileri);
                            if (isQuizFinished) {
                                if ((examForm.getAnswerShowType() != null) && (examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUIZ))) {
                                    quizIleri.setText(parentActivity.getString(R.string.bitir));
                                } else {
                                    quizIleri.setText(parentActivity.getString(R.string.sinavibitir));
                                }
                            } else {
                                quizIleri.setText(parentActivity.getString(R.string.sinavibitir));
                            }
                        }
                    }
                } else {
                    SysabexDialog dialog = new SysabexDialog(parentActivity, SysabexDialogType.UYARI);
                    if (examForm.getFromCms()) {
                        dialog.setMessage(Utils.getPageManagerString("native.quiz.notanswered.message"));
                    } else {
                        dialog.setMessage(Utils.getPageManagerString("native.corporate.quiz.notanswered.message"));
                    }
                    dialog.show();
                }
            }
        });

        // The normal solutions button and the gray one in the unsuccessful group start the same
        // review.
        Button showSolutions = (Button) quizDialog.findViewById(R.id.button_show_solutions);
        Fonts.setTypeface("BOLD", showSolutions, parentActivity.getBaseContext());
        showSolutions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSolutions();
            }
        });

        Button showSolutionsGray = (Button) quizDialog.findViewById(R.id.button_show_solutions_gray);
        Fonts.setTypeface("BOLD", showSolutionsGray, parentActivity.getBaseContext());
        showSolutionsGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSolutions();
            }
        });

        // Starts a fresh attempt through returnToQuiz rather than reopening this one.
        Button returnToQuiz = (Button) quizDialog.findViewById(R.id.button_return_to_quiz);
        Fonts.setTypeface("BOLD", returnToQuiz, parentActivity.getBaseContext());
        returnToQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToQuiz();
            }
        });

    }

    /**
     * An answer counts when at least one option is selected, or, on an open-ended question, when
     * its text is not empty. The text of another question does not count.
     */
    private boolean isCurrentQuestionAnswered() {

        boolean isOptionsSelected = (questionMap.containsKey(currentQuestionId))
                && questionMap.get(currentQuestionId) != null && questionMap.get(currentQuestionId).size() > 0;

        // The loop scans the whole question list to find the current question's type. If ids
        // repeat, any matching open-ended entry is enough.
        for (ExamQuestion question : examForm.getExamQuestionList()) {
            if (question.getId().equals(currentQuestionId) && question.getType().equals(QuestionType.OPEN_ENDED_QUESTION)
                    && !TextUtils.isEmpty(openEnded)) {
                isOptionsSelected = true;
            }
        }

        return isOptionsSelected;
    }

    @SuppressLint("SetTextI18n")
    private void showTamamlandiPage(QuizAttemtResult quizAttemtResult) {

        // If either button currently reads exactly "Bitir", the page is not rebuilt;
        // openNextCourse asks to move on instead. The test compares the visible text, so it
        // depends on what the label resources hold.
        Button quizIleri = (Button) quizDialog.findViewById(R.id.button_quiz_ileri);
        String quizBitir = quizIleri.getText().toString();
        if (quizBitir.equals("Bitir")) {
            openNextCourse();
            return;
        }

        Button quizDevam = (Button) quizDialog.findViewById(R.id.button_quiz_devam);
        String quizDevamBitir = quizDevam.getText().toString();
        if (quizDevamBitir.equals("Bitir")) {
            openNextCourse();
            return;
        }

        // From here the quiz is in review mode. The result is kept so a later step past the last
        // question can show this page again, and showQuestion disables the options.
        isQuizFinished = true;
        this.quizAttemtResult = quizAttemtResult;

        // checkQuizSuccession returns true when the pass mark was missed or no result came back.
        // The course is therefore marked complete only when it returns false, or when the form
        // sets no success point. Example: success point 70 with a result of 65 gives true and no
        // completion; a result of 80 gives false and completeQuiz runs.
        boolean succession = false;
        if (examForm.getSuccessPoint() != null) {
            succession = checkQuizSuccession(quizAttemtResult);
            if (!succession) {
                completeQuiz();
            }
        } else {
            completeQuiz();
        }

        quizDialog.findViewById(R.id.quiz_main_content).setVisibility(View.GONE);
        quizDialog.findViewById(R.id.linear_quiz_devam_container).setVisibility(View.GONE);
        quizDialog.findViewById(R.id.linear_quiz_geri_ileri_container).setVisibility(View.GONE);
        RelativeLayout relativeTamamlandiContent = (RelativeLayout) quizDialog.findViewById(R.id.relative_tamamlandi_content);
        RelativeLayout relativeGizliTamamlandi = (RelativeLayout) quizDialog.findViewById(R.id.relative_gizli_tamamlandi);

        // The form chooses between the page with the percentage and the page without it.
        if (examForm.isShowSuccessPercent()) {
            relativeTamamlandiContent.setVisibility(View.VISIBLE);
        } else {
            relativeGizliTamamlandi.setVisibility(View.VISIBLE);
        }

        removeLLAnswerResult();
        TextView textSuccessMessage1 = (TextView) quizDialog.findViewById(R.id.text_success_message1);
        Fonts.setTypeface("MEDIUM", textSuccessMessage1, parentActivity.getBaseContext());
        TextView textSuccessMessage2 = (TextView) quizDialog.findViewById(R.id.text_success_message2);
        Fonts.setTypeface("MEDIUM", textSuccessMessage2, parentActivity.getBaseContext());
        // The open-ended note is appended after the existing text. It appears only when openEnded
        // is non-empty at this point.
        if (!TextUtils.isEmpty(openEnded)) {
            textSuccessMessage2.append(parentActivity.getBaseContext().getString(R.string.acik_uclu_sonuc));
        }
        TextView textSuccessRate = (TextView) quizDialog.findViewById(R.id.text_success_rate);
        Fonts.setTypeface("MEDIUM", textSuccessRate, parentActivity.getBaseContext());
        TextView textSuccessRateValue = (TextView) quizDialog.findViewById(R.id.text_success_rate_value);
        Fonts.setTypeface("BOLD", textSuccessRateValue, parentActivity.getBaseContext());
        TextView textCorrectCount = (TextView) quizDialog.findViewById(R.id.text_correct_count);
        Fonts.setTypeface("MEDIUM", textCorrectCount, parentActivity.getBaseContext());
        TextView textCorrectCountValue = (TextView) quizDialog.findViewById(R.id.text_correct_count_value);
        Fonts.setTypeface("BOLD", textCorrectCountValue, parentActivity.getBaseContext());
        TextView textWrongCount = (TextView) quizDialog.findViewById(R.id.text_wrong_count);
        Fonts.setTypeface("MEDIUM", textWrongCount, parentActivity.getBaseContext());
        TextView textWrongCountValue = (TextView) quizDialog.findViewById(R.id.text_wrong_count_value);
        Fonts.setTypeface("BOLD", textWrongCountValue, parentActivity.getBaseContext());

        // On the main result page, solutions are offered only in SHOW_AT_THE_END_QUIZ mode and
        // only when the pass mark was met. A failed attempt gets its own buttons from
        // checkQuizSuccession.
        if ((examForm.getAnswerShowType() != null) && (examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUIZ))) {
            if (!succession) {
                Button showSolutions = (Button) quizDialog.findViewById(R.id.button_show_solutions);
                Fonts.setTypeface("BOLD", showSolutions, parentActivity.getBaseContext());
                showSolutions.setVisibility(View.VISIBLE);
            }
        }

        // Example: a percentage of 66.666 is shown as "%66.7" and 50.0 as "%50", because "#.#"
        // keeps at most one decimal and drops a trailing zero. The wrong count is derived: 10
        // total with 7 correct shows 3.
        if (quizAttemtResult != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            float success = quizAttemtResult.getCompletePercentage().floatValue();
            textSuccessRateValue.setText("%" + decimalFormat.format(success));
            textCorrectCountValue.setText(String.valueOf(quizAttemtResult.getCountCorrect()));
            long difference = quizAttemtResult.getCountTotal() - quizAttemtResult.getCountCorrect();
            textWrongCountValue.setText(String.valueOf(difference));
        }

        // When empty answers are not allowed, the wrong-count label is set to the
        // yanliscevapsayisi string. Otherwise the layout's own label stays.
        if (!examForm.isAllowEmpty()) {
            textWrongCount.setText(parentActivity.getString(R.string.yanliscevapsayisi));
        }

        // A one-question quiz has only the devam button, so in review after a SHOW_AT_THE_END_QUIZ
        // quiz that button gets the bitir label.
        if (totalQuestions == 1 && isQuizFinished) {
            if ((examForm.getAnswerShowType() != null) && (examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUIZ))) {
                quizDevam.setText(parentActivity.getString(R.string.bitir));
            }
        }
    }

    /**
     * Returns true when the attempt falls below examForm's success point, and also when the result
     * is null. On a miss it also switches the result page to its unsuccessful look. The comparison
     * is strict: a success point of 60 with 59.5 gives true, while 60.0 gives false.
     */
    private boolean checkQuizSuccession(QuizAttemtResult quizAttemtResult) {
        if (quizAttemtResult != null) {
            if (quizAttemtResult.getCompletePercentage() < examForm.getSuccessPoint()) {
                LinearLayout llUnsuccessfulButtons = (LinearLayout) quizDialog.findViewById(R.id.linear_unsuccessful_buttons);
                llUnsuccessfulButtons.setVisibility(View.VISIBLE);
                // The gray solutions button is hidden for any non-null mode other than
                // SHOW_AT_THE_END_QUIZ.
                if (examForm.getAnswerShowType() != null && !examForm.getAnswerShowType().equals(AnswerShowType.SHOW_AT_THE_END_QUIZ)) {
                    Button showSolutionsGray = (Button) quizDialog.findViewById(R.id.button_show_solutions_gray);
                    showSolutionsGray.setVisibility(View.GONE);
                }
                ImageView finalImage = (ImageView) quizDialog.findViewById(R.id.image_quiz_completion);
                finalImage.setImageResource(R.drawable.ic_size_atananlar_info);
                TextView sonucMesaj1 = (TextView) quizDialog.findViewById(R.id.text_success_message1);
                Fonts.setTypeface("MEDIUM", sonucMesaj1, parentActivity.getBaseContext());
                sonucMesaj1.setText(parentActivity.getString(R.string.uzgunuz));
                TextView sonucMesaj2 = (TextView) quizDialog.findViewById(R.id.text_success_message2);
                Fonts.setTypeface("MEDIUM", sonucMesaj2, parentActivity.getBaseContext());
                sonucMesaj2.setText(parentActivity.getString(R.string.basariyuzdesineulasilmadi));
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Replays the quiz from question 1 on the question layout. Because isQuizFinished is already
     * set, showQuestion draws every option read-only and, in SHOW_AT_THE_END_QUIZ mode, marks
     * right and wrong choices.
     */
    private void showSolutions() {
        setDefaults();
        currentQuestionIndex = 1;
        showQuestion(examForm.getAnswerShowType());
    }

    /**
     * Closes this dialog and prepares a new attempt through two independent requests. One fetches
     * a new attempt id into trainingAttendeeId. The other reloads the course statuses and, if the
     * course is still watchable, calls getRestartedDialog.
     */
    private void returnToQuiz() {
        quizDialog.cancel();

        NetworkManager netManager = new NetworkManager(parentActivity);
        if (App.getUser_2() != null) {
            // An attendeeId of 0 starts the attempt by course and program. Any other value starts
            // it by that attendee id.
            if (attendeeId == 0) {
                netManager.call(parentActivity.getString(R.string.ws_start_quiz) + "?courseId=" + course.getId() + "&programId=" + programId, true, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {
                        StartQuizResponse startQuizResponse = new Gson().fromJson(response, StartQuizResponse.class);
                        if ((startQuizResponse != null) && (startQuizResponse.getData() != null)) {
                            if (startQuizResponse.getData().getValue() != null) {
                                trainingAttendeeId = startQuizResponse.getData().getValue();
                            }
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                    }
                }, null);
            } else {
                netManager.call(parentActivity.getString(R.string.ws_start_quiz_by_attendee_id) + "?attendeeId=" + attendeeId, true, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {
                        StartQuizByAttendeeIdResponse startQuizByAttendeeIdResponse = new Gson().fromJson(response, StartQuizByAttendeeIdResponse.class);
                        if ((startQuizByAttendeeIdResponse != null) && (startQuizByAttendeeIdResponse.getData() != null)) {
                            if (startQuizByAttendeeIdResponse.getData().getValue() != null) {
                                trainingAttendeeId = startQuizByAttendeeIdResponse.getData().getValue();
                            }
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                    }
                }, null);
            }
        } else {
            // When App.getUser_2() is null no attempt is started on the server, and the given
            // attendeeId is passed on as is.
            trainingAttendeeId = attendeeId;
        }

        StringBuilder statusListForPageBuilder = new StringBuilder(parentActivity.getString(R.string.ws_statuslistforpage) + "?pageId=" + programId);
        if (App.getUser_2() != null) {
            // This local attendeeId comes from the activity and hides the field. It, like the
            // casts below, assumes parentActivity is a ProgramDetayActivity.
            Long attendeeId = ((ProgramDetayActivity) parentActivity).getProgramAttendeeId();
            if (attendeeId != null && attendeeId != 0) {
                statusListForPageBuilder.append("&attendeeId=");
                statusListForPageBuilder.append(String.valueOf(attendeeId));
            }
        }

        NetworkManager networkManager = new NetworkManager(parentActivity);
        networkManager.setStopWarning();
        networkManager.call(statusListForPageBuilder.toString(), true, new NetworkListener() {

            @Override
            public void OnResponse(String response) {

                StatusListForPageResponse statusListForPageResponse = new Gson().fromJson(response, StatusListForPageResponse.class);
                if ((statusListForPageResponse != null) && (statusListForPageResponse.getData() != null)) {
                    StatusListForPage statusListForPage = statusListForPageResponse.getData();

                    // The status list replaces the program's CourseStatusMap, keyed by course id,
                    // so the activity holds fresh statuses even if no new quiz opens.
                    CourseStatusMap courseStatusMap = new CourseStatusMap();
                    for (CourseStatus courseStatus : statusListForPage.getCourseStatusList()) {
                        courseStatusMap.put(courseStatus.getCourseId(), courseStatus);
                    }
                    ((ProgramDetayActivity) parentActivity).getProgramOnly().setCourseStatusMap(courseStatusMap);

                    // A course missing from the map counts as watchable. If several entries match,
                    // the last one decides.
                    boolean isCourseWatchable = true;
                    if (((ProgramDetayActivity) parentActivity).getProgramOnly().getCourseStatusMap() != null) {
                        for (Map.Entry<Long, CourseStatus> mapCourseStatus : ((ProgramDetayActivity) parentActivity).getProgramOnly().getCourseStatusMap().entrySet()) {
                            if (course.getId().equals(mapCourseStatus.getValue().getCourseId())) {
                                isCourseWatchable = mapCourseStatus.getValue().isCourseWatchable();
                            }
                        }
                    }

                    // An unwatchable course gets an info message and no new quiz.
                    if (!isCourseWatchable) {
                        SysabexDialog dialog = new SysabexDialog(parentActivity, SysabexDialogType.BILGI);
                        dialog.setMessage(Utils.getPageManagerString(parentActivity.getString(R.string.playout_quiz)));
                        dialog.show();
                        return;
                    }

                    getRestartedDialog();
                }
            }

            @Override
            public void OnFail(Exception e) {

            }
        }, null);
    }

    /**
     * Loads the course again and opens a new Quiz with the new attempt's id. For a logged-in user
     * the quiz opens only once the start-quiz response has set trainingAttendeeId; a guest needs
     * none. The new Quiz is stored on the activity.
     */
    private void getRestartedDialog() {
        String url = parentActivity.getString(R.string.ws_egitim_only) + "?courseId=" + course.getId();
        // programId is added only when it is positive, and tabletSize=true is added when the
        // isTablet boolean resource is true.
        if (programId != null && programId > 0) {
            url += "&programId=" + programId;
        }
        if (parentActivity.getResources().getBoolean(R.bool.isTablet)) {
            url += "&tabletSize=true";
        }

        NetworkManager networkManager = new NetworkManager(parentActivity);
        networkManager.call(url, true, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                EgitimOnlyResponse egitimOnlyResponse = new Gson().fromJson(response, EgitimOnlyResponse.class);
                // Each level is checked, because the new quiz cannot be built without the course
                // and its examination form.
                if ((egitimOnlyResponse != null)
                        && (egitimOnlyResponse.getData() != null)
                        && (egitimOnlyResponse.getData().getCurrentCourse() != null)
                        && (egitimOnlyResponse.getData().getCurrentCourse().getExaminationForm() != null)) {

                    Course course = egitimOnlyResponse.getData().getCurrentCourse();
                    ExaminationForm quizForm = egitimOnlyResponse.getData().getCurrentCourse().getExaminationForm();
                    QuizAnswers quizAnswers = egitimOnlyResponse.getData().getQuizAnswers();

                    if (quizForm.getId() != null && (App.getUser_2() == null || trainingAttendeeId != null)) {
                        Quiz quiz = new Quiz(trainingAttendeeId, course, quizForm, parentActivity, quizAnswers, programId, attendeeId);
                        quiz.show();
                        if ((parentActivity instanceof ProgramDetayActivity)) {
                            ((ProgramDetayActivity) parentActivity).quiz = quiz;
                        }
                    }
                }
            }

            @Override
            public void OnFail(Exception e) {

            }
        }, null);
    }

    /**
     * Undoes the result-page layout. The question view and the devam container come back, geri and
     * ileri and every result panel are hidden, and ileri gets its plain label. The show-solutions
     * button is hidden so it does not stay over the review.
     */
    private void setDefaults() {
        Button showSolutions = (Button) quizDialog.findViewById(R.id.button_show_solutions);
        showSolutions.setVisibility(View.GONE);

        quizDialog.findViewById(R.id.quiz_main_content).setVisibility(View.VISIBLE);
        quizDialog.findViewById(R.id.linear_quiz_devam_container).setVisibility(View.VISIBLE);
        quizDialog.findViewById(R.id.linear_quiz_geri_ileri_container).setVisibility(View.GONE);
        quizDialog.findViewById(R.id.relative_tamamlandi_content).setVisibility(View.GONE);
        quizDialog.findViewById(R.id.relative_gizli_tamamlandi).setVisibility(View.GONE);
        quizDialog.findViewById(R.id.linear_unsuccessful_buttons).setVisibility(View.GONE);

        Button quizIleri = (Button) quizDialog.findViewById(R.id.button_quiz_ileri);
        quizIleri.setText(parentActivity.getString(R.string.ileri));
    }

    /**
     * Sends every selection at once and runs only when App.getUser_2() is null; the guard returns
     * for any user. The request body is questionMap, and a successful response carries the attempt
     * result for the finish page.
     */
    private void startBulkAnswerTask() {
        if (App.getUser_2() != null) {
            return;
        }

        OnBulkAnswerSuccessListener onBulkAnswerSuccessListener = new OnBulkAnswerSuccessListener() {
            @Override
            public void onBulkAnswerSuccess(QuizAttemtResult quizAttemtResult) {
                showTamamlandiPage(quizAttemtResult);
            }
        };

        String url = parentActivity.getString(R.string.ws_get_public_user_success_rate) + "?quizId=" + examForm.getId();
        NetworkManager networkManager = new NetworkManager(parentActivity);

        networkManager.call(url, questionMap, true, new NetworkListener() {
            @Override
            public void OnResponse(String response) {

                // The result counts only when data is present and the result flag reports success.
                // A missing data block and a failed flag both show the same error dialog.
                BulkAnswerResponse bulkAnswerResponse = new Gson().fromJson(response, BulkAnswerResponse.class);
                if (bulkAnswerResponse != null) {
                    if (bulkAnswerResponse.getData() != null) {
                        if (bulkAnswerResponse.getResult().isSuccess()) {
                            onBulkAnswerSuccessListener.onBulkAnswerSuccess(bulkAnswerResponse.getData());
                        } else {
                            SysabexDialog dialog = new SysabexDialog(parentActivity, SysabexDialogType.HATA);
                            dialog.setMessage(parentActivity.getString(R.string.error_answerquestiontask));
                            dialog.show();
                        }
                    } else {
                        SysabexDialog dialog = new SysabexDialog(parentActivity, SysabexDialogType.HATA);
                        dialog.setMessage(parentActivity.getString(R.string.error_answerquestiontask));
                        dialog.show();
                    }
                }
            }

            @Override
            public void OnFail(Exception e) {

            }
        }, parentActivity.getString(R.string.error_answerquestiontask));
    }

    /**
     * Posts the answer for currentQuestionId, the question being left, and runs only when
     * App.getUser_2() is set. Option ids come from questionMap and the text from openEnded. The
     * text is then saved in openEndedMap and cleared, so it cannot count for the next question. On
     * success the handler either draws the question now at currentQuestionIndex or, past the last
     * one, finishes the attempt.
     */
    private void startAnswerQuestionTask() {
        if (App.getUser_2() == null) {
            return;
        }

        AnswerInput answerInput = new AnswerInput();
        // The same id fills both the attempt field and the attende field.
        answerInput.setAttemptId(trainingAttendeId);
        answerInput.setTrainingAttendeId(trainingAttendeId);
        answerInput.setQuestionId(currentQuestionId);

        answerInput.setOptionList(questionMap.get(currentQuestionId));

        answerInput.setOpenEndedAnswer(openEnded);
        openEndedMap.put(currentQuestionId, openEnded);
        openEnded = "";

        OnQuestionAnsweredListener onQuestionAnsweredListener = new OnQuestionAnsweredListener() {
            @Override
            public void onQuestionAnswered() {

                // The index was moved on before this call. Past the end, the attempt is finished
                // using trainingAttendeId, and the returned result goes to showTamamlandiPage.
                if (currentQuestionIndex > totalQuestions) {

                    OnQuizFinishedListener onQuizFinishedListener = new OnQuizFinishedListener() {
                        @Override
                        public void onQuizFinished(QuizAttemtResult quizAttemtResult) {
                            showTamamlandiPage(quizAttemtResult);
                        }
                    };

                    String url = parentActivity.getString(R.string.ws_finish_quiz) + "?attemptId=" + String.valueOf(trainingAttendeId);

                    NetworkManager networkManager = new NetworkManager(parentActivity);
                    networkManager.call(url, true, new NetworkListener() {
                        @Override
                        public void OnResponse(String response) {
                            FinishQuizResponse finishQuizResponse = new Gson().fromJson(response, FinishQuizResponse.class);
                            if (finishQuizResponse != null) {
                                if (finishQuizResponse.getData() != null) {
                                    onQuizFinishedListener.onQuizFinished(finishQuizResponse.getData());
                                }
                            }
                        }

                        @Override
                        public void OnFail(Exception e) {

                        }
                    }, null);
                } else {
                    showQuestion(examForm.getAnswerShowType());
                }

            }

        };

        // The caller has already moved currentQuestionIndex on. When the answer is not kept, the
        // back button's step puts the quiz back on this question, drawn again with its selections
        // and its text.
        NetworkManager networkManager = new NetworkManager(parentActivity);
        networkManager.call(parentActivity.getString(R.string.ws_answer_question), answerInput, true, new NetworkListener() {
            @Override
            public void OnResponse(String response) {

                AnswerQuestionResponse answerQuestionResponse = new Gson().fromJson(response, AnswerQuestionResponse.class);
                if (answerQuestionResponse != null) {
                    // Acceptance needs a non-null data block with its success flag set, and a
                    // successful result. The two failure branches differ only in which part was
                    // missing.
                    if (answerQuestionResponse.getData() != null && answerQuestionResponse.getData().getSuccess()) {
                        if (answerQuestionResponse.getResult().isSuccess()) {
                            onQuestionAnsweredListener.onQuestionAnswered();
                        } else {
                            SysabexDialog dialog = new SysabexDialog(parentActivity, SysabexDialogType.HATA);
                            dialog.setMessage(parentActivity.getString(R.string.error_answerquestiontask));
                            dialog.show();
                            quizDialog.findViewById(R.id.button_quiz_geri).performClick();
                        }
                    } else {
                        SysabexDialog dialog = new SysabexDialog(parentActivity, SysabexDialogType.HATA);
                        dialog.setMessage(parentActivity.getString(R.string.error_answerquestiontask));
                        dialog.show();
                        quizDialog.findViewById(R.id.button_quiz_geri).performClick();
                    }
                }
            }

            @Override
            public void OnFail(Exception e) {
                // A failed call also steps back, with no dialog of its own here. The error string
                // passed to call is handed to NetworkManager.
                quizDialog.findViewById(R.id.button_quiz_geri).performClick();
            }
        }, parentActivity.getString(R.string.error_answerquestiontask));
    }

    /**
     * Draws the question at currentQuestionIndex and sets currentQuestionId. The options are
     * rebuilt each time with their checks restored from questionMap, so redrawing gives the same
     * view. answerShowType and the result panel decide between plain selectors and graded marks.
     */
    @SuppressLint("SetTextI18n")
    private void showQuestion(AnswerShowType answerShowType) {
        // With no questions nothing is drawn and currentQuestionId stays unset.
        if (examForm.getExamQuestionList().isEmpty()) {
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) parentActivity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ExamQuestion currentQuestion = examForm.getExamQuestionList().get(currentQuestionIndex - 1);
        currentQuestionId = currentQuestion.getId();

        TextView textQuizQuestionNumber = (TextView) quizDialog.findViewById(R.id.text_quiz_question_number);
        Fonts.setTypeface("BOLD", textQuizQuestionNumber, parentActivity.getBaseContext());
        // Example: the second of five questions reads "Soru 2 / 5".
        textQuizQuestionNumber.setText("Soru " + currentQuestionIndex + " / " + totalQuestions);
        WebView textQuizQuestion = (WebView) quizDialog.findViewById(R.id.text_quiz_question);
        String question = currentQuestion.getQuestionText();
        // Root-relative links are made absolute, because the question is loaded without a base URL
        // to resolve them against. It is handed over as text, not as a URL, so its '%' and '#'
        // characters and its letters stay as written.
        question = question.replace("href=\"/", "href=\"http://www.sysabex.com.tr/");
        // Wide images in the question are scaled down before it is loaded.
        question = getConvertedSizes(question);
        textQuizQuestion.loadDataWithBaseURL(null, question, "text/html", "UTF-8", null);

        LinearLayout llOptionsContainer = (LinearLayout) quizDialog.findViewById(R.id.linear_quiz_secenek_container);
        // The old option views go with their listeners, so the previous question's boxes can no
        // longer change questionMap.
        llOptionsContainer.removeAllViews();

        // In review after a SHOW_AT_THE_END_QUIZ quiz, the question's overall verdict panel is set
        // before its options are drawn.
        if (isQuizFinished && answerShowType != null && answerShowType.equals(AnswerShowType.SHOW_AT_THE_END_QUIZ)) {
            if (quizAnswers != null) {
                checkQuestionSuccession(currentQuestion);
            }
        }

        if (currentQuestion.getType().equals(QuestionType.SINGLE_OPTION_SELECTABLE)
                || currentQuestion.getType().equals(QuestionType.FORM_MULTI_OPTION_SELECTABLE)) {
            int optionIndex = 0;
            for (ExamOption option : currentQuestion.getFormOptionList()) {
                View view = layoutInflater.inflate(R.layout.item_quiz_secenek_layout,
                        llOptionsContainer, false);
                CheckBox checkBoxSecenek = (CheckBox) view.findViewById(R.id.checkbox_secenek);
                // Each box first gets the square or round selector for its type. Later steps may
                // replace it with a graded icon.
                checkBoxSecenek = checkOptionType(currentQuestion, checkBoxSecenek);
                // The check is restored before the listener is attached below. Setting it
                // afterwards would fire checkChanged and add the option id to its list a second
                // time.
                if (questionMap.containsKey(currentQuestionId)) {
                    if (questionMap.get(currentQuestionId).contains(option.getId())) {
                        checkBoxSecenek.setChecked(true);
                    }
                }

                if (isQuizFinished && answerShowType != null && answerShowType.equals(AnswerShowType.SHOW_AT_THE_END_QUIZ)) {
                    if (quizAnswers != null) {
                        checkBoxSecenek = checkOptionSuccession(checkBoxSecenek, option, currentQuestion);
                    }
                }

                // In SHOW_AT_THE_END_QUESTION mode the visibility of the result panel decides
                // between graded icons and plain selectors, so the same question can be drawn both
                // ways.
                if (answerShowType != null && answerShowType.equals(AnswerShowType.SHOW_AT_THE_END_QUESTION)) {
                    if (quizAnswers != null) {
                        if (quizDialog.findViewById(R.id.linear_answer_result).getVisibility() == View.VISIBLE) {
                            checkBoxSecenek = checkOptionSuccession(checkBoxSecenek, option, currentQuestion);
                        } else {
                            checkBoxSecenek = checkOptionType(currentQuestion, checkBoxSecenek);
                        }
                    }
                }

                TextView textSecenek = (TextView) view.findViewById(R.id.text_secenek);
                // The label keeps its box in its tag, so tapping the text toggles the box and
                // fires the same listener.
                textSecenek.setTag(checkBoxSecenek);
                textSecenek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox = (CheckBox) view.getTag();
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
                Fonts.setTypeface("MEDIUM", textSecenek, parentActivity.getBaseContext());
                String bullet;
                // Options past Z are numbered from 1: index 26 (the 27th option) gives "1", and
                // index 27 gives "2".
                if (optionIndex >= alphabet.length) {
                    bullet = String.valueOf(optionIndex + 1 - alphabet.length);
                } else {
                    bullet = String.valueOf(alphabet[optionIndex]);
                }
                textSecenek.setText(bullet + ") " + option.getText());

                // The box's tag is the option id that checkChanged and clearOtherOptions read
                // back.
                checkBoxSecenek.setTag(option.getId());
                checkBoxSecenek.setOnCheckedChangeListener(checkChanged(llOptionsContainer, currentQuestion));

                // In review the choices can be seen but not changed.
                if (isQuizFinished) {
                    checkBoxSecenek.setClickable(false);
                    textSecenek.setClickable(false);
                }

                llOptionsContainer.addView(view);

                optionIndex++;
            }
        } else if (currentQuestion.getType().equals(QuestionType.OPEN_ENDED_QUESTION)) {
            View view = layoutInflater.inflate(R.layout.item_quiz_acik_soru,
                    llOptionsContainer, false);
            EditText editText = (EditText) view.findViewById(R.id.etComment);
            // Each edit stores the trimmed text in openEnded, so input made only of spaces counts
            // as empty.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    openEnded = charSequence.toString().trim();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            if (isQuizFinished) {
                editText.setEnabled(false);
            }
            // The watcher is attached first, so restoring the saved text from openEndedMap also
            // puts it back into openEnded.
            editText.setText(openEndedMap.get(currentQuestionId));
            llOptionsContainer.addView(view);

            // Open-ended questions have no graded panel, so it is hidden.
            LinearLayout linearLayout = (LinearLayout) quizDialog.findViewById(R.id.linear_answer_result);
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shrinks wide images in the question HTML and returns the whole reparsed document.
     * Jsoup.parse wraps fragments in html, head and body, so the output is a full document even
     * when no image changes.
     */
    private String getConvertedSizes(String content) {

        Document doc = Jsoup.parse(content);

        if (content.contains("<img")) {

            // Images wider than a third of the screen are shrunk to that width, keeping their aspect ratio.
            int maxImageWidth = getScreenWidthPixel() / 3;

            Elements elementsImg = doc.select("img");

            for (Element image : elementsImg) {

                int widthImg = 0;
                int heightImg = 0;
                double ratio = 0;

                // Width and height are read as plain integers. An image whose width or height
                // carries a unit or percent sign, such as "50%", is left as given.
                try {
                    if (!"".equals(image.attr("width"))) {
                        widthImg = Integer.parseInt(image.attr("width"));
                    }
                    if (!"".equals(image.attr("height"))) {
                        heightImg = Integer.parseInt(image.attr("height"));
                    }
                } catch (NumberFormatException e) {
                    continue;
                }

                if (widthImg > maxImageWidth) {

                    // Example: a 1080 px wide screen gives a 360 px cap, and an image of 720 by
                    // 480 gets a ratio of 2.0 and becomes 360 by 240. Images at or below the cap
                    // are left as they are.
                    ratio = (double) widthImg * 1.0 / (double) maxImageWidth * 1.0;
                    image.attr("width", String.valueOf(maxImageWidth));
                    image.attr("height", String.valueOf((int) (heightImg * 1.0 / ratio)));
                }
            }
        }

        return doc.html();
    }

    /**
     * Gives multi-option questions the square selector and single-option questions the round one.
     * Other types keep the drawable the box already had, and the same box is returned.
     */
    private CheckBox checkOptionType(ExamQuestion currentQuestion, CheckBox checkBoxSecenek) {
        if (currentQuestion.getType().equals(QuestionType.FORM_MULTI_OPTION_SELECTABLE)) {
            checkBoxSecenek.setButtonDrawable(R.drawable.item_selector_checkbox);
        } else if (currentQuestion.getType().equals(QuestionType.SINGLE_OPTION_SELECTABLE)) {
            checkBoxSecenek.setButtonDrawable(R.drawable.item_selector_radiobutton);
        }
        return checkBoxSecenek;
    }

    /**
     * Builds the listener that keeps questionMap in step with one question's boxes. For a
     * single-option question, checking a box first unchecks the others through clearOtherOptions,
     * so the list ends with one id.
     */
    private CompoundButton.OnCheckedChangeListener checkChanged(final LinearLayout quizSecenekContainer, final ExamQuestion currentQuestion) {
        return new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Long currentQuestionId = currentQuestion.getId();
                Long tagId = (Long) compoundButton.getTag();

                // Creates the list when the key is absent or maps to null, so the add and remove
                // below always have a list to work on.
                if (questionMap.containsKey(currentQuestionId) == false) {
                    questionMap.put(currentQuestionId, new ArrayList<Long>());
                }

                if (questionMap.get(currentQuestionId) == null) {
                    questionMap.put(currentQuestionId, new ArrayList<Long>());
                }

                if (isChecked) {
                    if (currentQuestion.getType().equals(QuestionType.SINGLE_OPTION_SELECTABLE)) {
                        clearOtherOptions(quizSecenekContainer, currentQuestionId, tagId);
                    }

                    questionMap.get(currentQuestionId).add(tagId);

                } else {
                    // remove takes the Long as an object, so it drops the matching option id
                    // rather than an element at a position.
                    questionMap.get(currentQuestionId).remove(tagId);
                }
            }
        };
    }

    /**
     * Unchecks every other box in the container. Each setChecked(false) fires that box's own
     * listener, which already removes its id, so the explicit remove here acts only if the id is
     * still present. Example: with option id 5 checked, checking 7 takes the list from [5] to []
     * and then [7].
     */
    private void clearOtherOptions(LinearLayout quizSecenekContainer,
                                   Long currentQuestionId, Long optionId) {

        for (int i = 0; i < quizSecenekContainer.getChildCount(); i++) {
            View view = quizSecenekContainer.getChildAt(i);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_secenek);

            Long itemId = (Long) checkBox.getTag();
            if (itemId != optionId) {
                boolean checked = checkBox.isChecked();
                if (checked) {
                    checkBox.setChecked(false);
                    if (questionMap.get(currentQuestionId).contains(itemId)) {
                        questionMap.get(currentQuestionId).remove(itemId);
                    }
                }
            }
        }
    }

    /**
     * Replaces a box's selector with a graded icon, using quizAnswers. A checked option gets the
     * true icon when its id is correct and the false icon otherwise. An unchecked option gets the
     * true icon if it was correct, so missed answers show, and the plain icon if not. Example:
     * correct {A, C} with chosen {A, B} gives A true, B false, C true and D plain.
     */
    private CheckBox checkOptionSuccession(CheckBox checkBoxSecenek,
                                           ExamOption answerOption, ExamQuestion currentQuestion) {
        if (checkBoxSecenek.isChecked()) {
            for (AnswerOutput answer : quizAnswers.getAnswerOutputVOList()) {
                if (answer.getId().equals(currentQuestion.getId())) {
                    boolean wrong = true;
                    for (Long correctOptionId : answer.getCorrectOptionIdList()) {
                        if ((answerOption.getId().equals(correctOptionId))) {
                            wrong = false;
                        }
                    }
                    if (wrong) {
                        if (currentQuestion.getType().equals(QuestionType.FORM_MULTI_OPTION_SELECTABLE)) {
                            checkBoxSecenek.setButtonDrawable(R.drawable.ic_quiz_checkbox_false);
                        } else if (currentQuestion.getType().equals(QuestionType.SINGLE_OPTION_SELECTABLE)) {
                            checkBoxSecenek.setButtonDrawable(R.drawable.ic_quiz_radio_false);
                        }
                    } else {
                        if (currentQuestion.getType().equals(QuestionType.FORM_MULTI_OPTION_SELECTABLE)) {
                            checkBoxSecenek.setButtonDrawable(R.drawable.ic_quiz_checkbox_true);
                        } else if (currentQuestion.getType().equals(QuestionType.SINGLE_OPTION_SELECTABLE)) {
                            checkBoxSecenek.setButtonDrawable(R.drawable.ic_quiz_radio_true);
                        }
                    }
                }
            }
        } else {
            for (AnswerOutput answer : quizAnswers.getAnswerOutputVOList()) {
                if (answer.getId().equals(currentQuestion.getId())) {
                    boolean correct = false;
                    for (Long correctOptionId : answer.getCorrectOptionIdList()) {
                        if (answerOption.getId().equals(correctOptionId)) {
                            correct = true;
                        }
                    }
                    if (correct) {
                        if (currentQuestion.getType().equals(QuestionType.FORM_MULTI_OPTION_SELECTABLE)) {
                            checkBoxSecenek.setButtonDrawable(R.drawable.ic_quiz_checkbox_true);
                        } else if (currentQuestion.getType().equals(QuestionType.SINGLE_OPTION_SELECTABLE)) {
                            checkBoxSecenek.setButtonDrawable(R.drawable.ic_quiz_radio_true);
                        }
                    } else {
                        if (currentQuestion.getType().equals(QuestionType.FORM_MULTI_OPTION_SELECTABLE)) {
                            checkBoxSecenek.setButtonDrawable(R.drawable.ic_quiz_checkbox);
                        } else if (currentQuestion.getType().equals(QuestionType.SINGLE_OPTION_SELECTABLE)) {
                            checkBoxSecenek.setButtonDrawable(R.drawable.ic_quiz_radio);
                        }
                    }
                }
            }
        }
        return checkBoxSecenek;
    }

    /**
     * Sets the result panel to empty, right or wrong for one question. Empty means none of its
     * options is chosen. Wrong means a chosen option is not correct, or a correct option is not
     * chosen. Selections are read under currentQuestionId, so the graded question must be the one
     * showQuestion drew last. Example: correct {A, C} with chosen {A} is wrong, while chosen {A,
     * C} is right. quizAnswers must be non-null, and nothing is shown if no answer entry matches.
     */
    private void checkQuestionSuccession(ExamQuestion currentQuestion) {
        boolean questionResult = true;
        boolean questionEmpty = true;
        for (AnswerOutput answer : quizAnswers.getAnswerOutputVOList()) {
            if (answer.getId().equals(currentQuestion.getId())) {
                for (ExamOption answerOption : currentQuestion.getFormOptionList()) {
                    if (questionMap.containsKey(currentQuestionId)) {
                        if (questionMap.get(currentQuestionId).contains(answerOption.getId())) {
                            questionEmpty = false;
                            if (!answer.getCorrectOptionIdList().contains(answerOption.getId())) {
                                questionResult = false;
                                questionEmpty = false;
                                // One wrong choice settles the verdict, so the scan stops.
                                break;
                            }
                        } else {
                            if (answer.getCorrectOptionIdList().contains(answerOption.getId())) {
                                questionResult = false;
                            }
                        }
                    }
                }
                if (questionEmpty) {
                    showQuestionEmpty();
                } else {
                    if (questionResult) {
                        showQuestionTrue();
                    } else {
                        showQuestionWrong(currentQuestion);
                    }
                }
                return;
            }
        }
    }

    /**
     * Opens the result panel with the correct-answer image and text. The chosen-options line is
     * hidden, since it appears only for wrong multi-option answers.
     */
    private void showQuestionTrue() {
        LinearLayout linearLayout = (LinearLayout) quizDialog.findViewById(R.id.linear_answer_result);
        linearLayout.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) quizDialog.findViewById(R.id.image_answer_result);
        image.setImageResource(R.drawable.ic_quiz_result_true);
        TextView textResult = (TextView) quizDialog.findViewById(R.id.text_answer_result);
        textResult.setText(parentActivity.getString(R.string.tebriklerdogrucevap));
        TextView textSelectedOptions = (TextView) quizDialog.findViewById(R.id.text_selected_options);
        textSelectedOptions.setVisibility(View.GONE);
    }

    /**
     * For a wrong multi-option answer the panel also lists the chosen options by letter, using the
     * same bullet rule as showQuestion. Example: choosing the first and third options gives "A, C"
     * after the prefix. For other question types the line is hidden.
     */
    @SuppressLint("SetTextI18n")
    private void showQuestionWrong(ExamQuestion currentQuestion) {
        LinearLayout linearLayout = (LinearLayout) quizDialog.findViewById(R.id.linear_answer_result);
        linearLayout.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) quizDialog.findViewById(R.id.image_answer_result);
        image.setImageResource(R.drawable.ic_quiz_false);
        TextView textResult = (TextView) quizDialog.findViewById(R.id.text_answer_result);
        textResult.setText(parentActivity.getString(R.string.uzgunuzyanliscevapladiniz));
        if (currentQuestion.getType().equals(QuestionType.FORM_MULTI_OPTION_SELECTABLE)) {
            TextView selectedOptions = (TextView) quizDialog.findViewById(R.id.text_selected_options);
            selectedOptions.setVisibility(View.VISIBLE);
            StringBuilder options = new StringBuilder();
            int optionIndex = 0;
            for (ExamOption option : currentQuestion.getFormOptionList()) {
                if (questionMap.containsKey(currentQuestionId)) {
                    if (questionMap.get(currentQuestionId).contains(option.getId())) {
                        String bullet;
                        if (optionIndex >= alphabet.length) {
                            bullet = String.valueOf(optionIndex + 1 - alphabet.length);
                        } else {
                            bullet = String.valueOf(alphabet[optionIndex]);
                        }

                        // A comma goes before every bullet except the first one written, whatever
                        // that bullet's position.
                        if (optionIndex == 0 || options.toString().equals("")) {
                            options.append(bullet);
                        } else {
                            options.append(", ");
                            options.append(bullet);
                        }
                    }
                }
                optionIndex++;
            }
            selectedOptions.setText("Vermi\u015f oldu\u011funuz cevaplar: " + options.toString());
        } else {
            TextView textSelectedOptions = (TextView) quizDialog.findViewById(R.id.text_selected_options);
            textSelectedOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the result panel with the empty image and text and hides the chosen-options line.
     */
    private void showQuestionEmpty() {
        LinearLayout linearLayout = (LinearLayout) quizDialog.findViewById(R.id.linear_answer_result);
        linearLayout.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) quizDialog.findViewById(R.id.image_answer_result);
        image.setImageResource(R.drawable.ic_quiz_empty);
        TextView textResult = (TextView) quizDialog.findViewById(R.id.text_answer_result);
        textResult.setText(parentActivity.getString(R.string.bosbiraktiniz));
        TextView textSelectedOptions = (TextView) quizDialog.findViewById(R.id.text_selected_options);
        textSelectedOptions.setVisibility(View.GONE);
    }

    /**
     * Hides the per-question result panel so it does not show over the finish page.
     */
    private void removeLLAnswerResult() {
        LinearLayout linearLayout = (LinearLayout) quizDialog.findViewById(R.id.linear_answer_result);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces questionMap with one empty list per question id. Repeated ids share a single entry,
     * since a later put overwrites the earlier one.
     */
    private void fillDefaultQuestionMap() {
        questionMap = new HashMap<>();
        for (ExamQuestion question : examForm.getExamQuestionList()) {
            Long id = question.getId();
            questionMap.put(id, new ArrayList<Long>());
        }
    }

    /**
     * Tells the program screen the course is done, checks whether the certificate can be enabled
     * and refreshes the course list, in that order. With any other activity nothing happens.
     */
    private void completeQuiz() {
        if ((parentActivity instanceof ProgramDetayActivity)) {
            ((ProgramDetayActivity) parentActivity).completeQuiz(course);
            ((ProgramDetayActivity) parentActivity).checkIfCertificateIsEnabled();
            ((ProgramDetayActivity) parentActivity).refreshCourseList();
        }
    }

    /**
     * Shows an info dialog with the tesekkur text. Only its positive button closes the quiz and
     * asks the activity to open the course after this one; the negative button leaves the quiz
     * dialog as it is.
     */
    private void openNextCourse() {

        SysabexDialog sysabexDialog = new SysabexDialog(parentActivity, SysabexDialogType.BILGI);
        sysabexDialog.setMessage(parentActivity.getString(R.string.tesekkur));
        sysabexDialog.setDialogListener(new SysabexDialogListener() {
            @Override
            public void OnPositive() {
                quizDialog.dismiss();
                if (parentActivity instanceof ProgramDetayActivity) {
                    ((ProgramDetayActivity) parentActivity).openNextCourse(course);
                }
            }

            @Override
            public void OnNegative() {

            }
        });
        sysabexDialog.show();
    }

    /**
     * Returns the default display's width in pixels, which sets the image cap in
     * getConvertedSizes.
     */
    private int getScreenWidthPixel() {
        // Determine by screen properties.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        parentActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        return displaymetrics.widthPixels;
    }

    /**
     * Callback inside startBulkAnswerTask that passes the bulk result to showTamamlandiPage.
     */
    public interface OnBulkAnswerSuccessListener {
        void onBulkAnswerSuccess(QuizAttemtResult quizAttemtResult);
    }

    /**
     * Callback that startAnswerQuestionTask runs after the server accepts an answer.
     */
    public interface OnQuestionAnsweredListener {
        void onQuestionAnswered();
    }

    /**
     * Callback for the finish-quiz response that hands its attempt result to showTamamlandiPage.
     */
    public interface OnQuizFinishedListener {
        void onQuizFinished(QuizAttemtResult quizAttemtResult);
    }

}

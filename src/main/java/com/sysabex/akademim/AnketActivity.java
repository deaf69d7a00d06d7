/*
 * Shows a course's survey form together with the attendee's details, a course image and
 * description, then collects the answers and posts them to the complete-survey service. onCreate
 * reads the EgitimOnly extra, sizes the image through initScreenSize and imagePortrait, fills an
 * LvAnketAdapter with the form questions in order, and clears the multi-selection and comment maps
 * kept by PrefsUtil. anketSonlandirOnClick joins three answer sources by question index: the
 * adapter's selected option ids, and the two PrefsUtil maps for multi-choice and open-ended
 * questions. A successful response shows a dialog whose confirmation returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.sysabex.akademim;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.sysabex.akademim.adapter.LvAnketAdapter;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.listeners.SysabexDialogListener;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.EgitimOnly;
import com.sysabex.akademim.models.SurveyAnswers;
import com.sysabex.akademim.models.SurveyCompleteResponse;
import com.sysabex.akademim.models.SurveyQuestionAnswer;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.FullLengthListView;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gets its layout into BaseActivity through setMainLayout, which onCreate calls before
 * super.onCreate.
 */
public class AnketActivity extends BaseActivity {

    private TextView anket_kullanici_bilgileri, anket_ad_soyad_title, anket_ad_soyad;
    private TextView anket_sirket_adi_title, anket_baslangic_tarihi_title, anket_baslangic_tarihi;
    private TextView anket_sirket_adi, anket_egitim_degerlendirme, anket_egitimprogram_adi_title, anket_egitimprogram_adi;
    private FullLengthListView anket_list;
    private LvAnketAdapter anketAdapter;
    private String videoImageUrl;
    private Course course;
    private EgitimOnly egitimOnly;
    /**
     * Both ids stay 0 when no extras arrive, and getLong also yields 0 for a missing key; courseId
     * is sent as read, while attendeeId is replaced from the course in onCreate.
     */
    private Long attendeeId = 0L;
    private Long courseId = 0L;
    /**
     * Image size in pixels worked out by initScreenSize; both stay 0 if the orientation is neither
     * portrait nor landscape.
     */
    int initialWidth, initialHeight;
    private TextView anket_description;
    /**
     * Hidden EditText that exists only to take focus in imagePortrait.
     */
    private EditText focusHere;
    private ImageView image_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_anket);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            attendeeId = extras.getLong("ATTENDEE_ID");
            courseId = extras.getLong("courseId");
            // Everything below that uses course depends on this extra, since course is taken from
            // it.
            egitimOnly = (EgitimOnly) extras.get("EGITIM_ONLY_OBJECT");
            course = egitimOnly.getCurrentCourse();
        }
        // Must run before imagePortrait, which sizes the image from the values set here.
        initScreenSize();
        findViewById(R.id.imagebutton_search).setVisibility(View.GONE);
        findViewById(R.id.imagebutton_menu).setVisibility(View.GONE);
        findViewById(R.id.frame_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = (TextView) findViewById(R.id.text_toolbar_title);
        Fonts.setTypeface("BOLD", toolbarTitle, getBaseContext());
        toolbarTitle.setText(course.getTitle());

        anket_description = (TextView) findViewById(R.id.text_anket_description);
        anket_kullanici_bilgileri = (TextView) findViewById(R.id.text_anket_katilimcibilgileri);
        anket_ad_soyad_title = (TextView) findViewById(R.id.text_anket_ad_soyad_title);
        anket_ad_soyad = (TextView) findViewById(R.id.text_anket_ad_soyad);
        anket_baslangic_tarihi_title = (TextView) findViewById(R.id.text_anket_baslangic_tarihi_title);
        anket_baslangic_tarihi = (TextView) findViewById(R.id.text_anket_baslangic_tarihi);
        anket_sirket_adi_title = (TextView) findViewById(R.id.text_anket_sirket_adi_title);
        anket_sirket_adi = (TextView) findViewById(R.id.text_anket_sirket_adi);
        anket_egitim_degerlendirme = (TextView) findViewById(R.id.text_anket_egitimbilgilendirme);
        anket_egitimprogram_adi_title = (TextView) findViewById(R.id.text_anket_egitimprogram_adi_title);
        anket_egitimprogram_adi = (TextView) findViewById(R.id.text_anket_egitimprogram_adi);
        image_video = (ImageView) findViewById(R.id.image_video);
        focusHere = (EditText) findViewById(R.id.edittext_focus);
        anket_list = (FullLengthListView) findViewById(R.id.listview_anket);

        Fonts.setTypeface("REGULAR", anket_description, this);
        Fonts.setTypeface("BOLD", anket_kullanici_bilgileri, this);
        Fonts.setTypeface("BOLD", anket_ad_soyad_title, this);
        Fonts.setTypeface("REGULAR", anket_ad_soyad, this);
        Fonts.setTypeface("BOLD", anket_baslangic_tarihi_title, this);
        Fonts.setTypeface("REGULAR", anket_baslangic_tarihi, this);
        Fonts.setTypeface("BOLD", anket_sirket_adi_title, this);
        Fonts.setTypeface("REGULAR", anket_sirket_adi, this);
        Fonts.setTypeface("BOLD", anket_egitim_degerlendirme, this);
        Fonts.setTypeface("BOLD", anket_egitimprogram_adi_title, this);
        Fonts.setTypeface("REGULAR", anket_egitimprogram_adi, this);

        anket_ad_soyad.setText(App.getUser_2().getFullName());
        if (course.getOrganisation() != null) {
            anket_sirket_adi.setText(course.getOrganisation().getName());
        }
        // Filled from the content status creation date.
        anket_baslangic_tarihi.setText(egitimOnly.getContentStatus().getCreatedAtDateAsString());
        if (egitimOnly.getSurveyRelatedPage() != null) {
            anket_egitimprogram_adi.setText(egitimOnly.getSurveyRelatedPage().getTitle());
        }

        imagePortrait();
        // From here on, the attendee id sent on submit is the course's, not the ATTENDEE_ID extra.
        attendeeId = course.getAttendeeId();

        // The image path gets the scheme prefix "http:", and the requested size is the layout
        // params just set by imagePortrait, e.g. width=1080&height=607 on a 1080x1920 portrait
        // screen.
        videoImageUrl = "http:" + course.getPageDetailImage().getUrl() + "?width=" + image_video.getLayoutParams().width + "&height=" + image_video.getLayoutParams().height;
        Picasso.with(this)
                .load(videoImageUrl)
                .fit()
                .into(image_video);
        // Html.fromHtml renders the markup in the course text; a null or empty text leaves the
        // view as laid out.
        if (!TextUtils.isEmpty(course.getText())) {
            anket_description.setText(Html.fromHtml(course.getText()));
        }

        // Listeye adaptör atama işlemleri
        int formQuestionListSize = course.getSurveyform().getFormQuestions().size();
        // Questions are added in form order, so adapter position i and the index i used in
        // anketSonlandirOnClick refer to the same question.
        anketAdapter = new LvAnketAdapter(this, R.layout.item_anket_list, formQuestionListSize);
        for (int i = 0; i < formQuestionListSize; i++) {
            anketAdapter.add(course.getSurveyform().getFormQuestions().get(i));
        }
        anket_list.setAdapter(anketAdapter);

        // Passing null resets the stored multi-selection and comment maps that
        // anketSonlandirOnClick reads back, before any answer for this form is entered.
        PrefsUtil.writeMultiSelections(AnketActivity.this, null);
        PrefsUtil.writeComments(AnketActivity.this, null);
    }

    /**
     * Applies the size from initScreenSize to the image's layout params, shrinking it only on
     * phones matched by Utils.isSysabexPhone.
     */
    void imagePortrait() {
        if (Utils.isSysabexPhone()) {
            // Sysabex phones get the image 20dp smaller on each side; at density 3.0 that is
            // 60px, so 1080x607 becomes 1020x547.
            final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            image_video.getLayoutParams().width = initialWidth - px;
            image_video.getLayoutParams().height = initialHeight - px;
        } else {
            image_video.getLayoutParams().width = initialWidth;
            image_video.getLayoutParams().height = initialHeight;
        }
        // A GONE view cannot take focus, so focusHere is shown just long enough to request it and
        // then hidden again.
        focusHere.setVisibility(View.VISIBLE);
        focusHere.requestFocus();
        focusHere.setVisibility(View.GONE);
    }

    /**
     * Keeps the width equal to the screen's short side and scales the height by short over long
     * side. Portrait 1080x1920: width 1080, height (1080/1920)*1080 = 607.5, truncated to 607.
     */
    void initScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initialWidth = displayMetrics.heightPixels;
            // In landscape the short side is heightPixels, so a 1920x1080 landscape display gives
            // the same 1080x607 as portrait.
            initialHeight = (int) ((1.0 * displayMetrics.heightPixels / displayMetrics.widthPixels) * initialWidth);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            initialWidth = displayMetrics.widthPixels;
            initialHeight = (int) ((1.0 * displayMetrics.widthPixels / displayMetrics.heightPixels) * initialWidth);
        }
    }

    /**
     * Builds one SurveyQuestionAnswer per answered question, checking required answers first, and
     * posts the whole SurveyAnswers object. Per-question data comes from the adapter for
     * single-choice types and from PrefsUtil for the others.
     */
    public void anketSonlandirOnClick(View view) {
        List<SurveyQuestionAnswer> surveyQuestionAnswersList = new ArrayList<>();
        SurveyAnswers surveyAnswers = new SurveyAnswers();
        surveyAnswers.setAttendeeId(attendeeId);
        surveyAnswers.setCourseId(courseId);
        // Keys in both maps are question positions, and either map can be null when nothing was
        // stored.
        HashMap<Integer, ArrayList<Long>> multiSelections = PrefsUtil.readMultiSelections(AnketActivity.this);
        HashMap<Integer, String> comments = PrefsUtil.readComments(AnketActivity.this);
        int questionListSize = course.getSurveyform().getFormQuestions().size();

        for (int i = 0; i < questionListSize; i++) {
            SurveyQuestionAnswer surveyQuestionAnswer = new SurveyQuestionAnswer();
            surveyQuestionAnswer.setQuestionId(course.getSurveyform().getFormQuestions().get(i).getQuestion().getId());
            String questionType = course.getSurveyform().getFormQuestions().get(i).getQuestion().getType();
            List<Long> answerIdsList = new ArrayList<>();

            // Checks run only when the form disallows empty answers; the first unanswered question
            // stops the submit with a warning, and no request is sent.
            if (!course.getSurveyform().isAllowEmpty()) {
                if (questionType.equals("LIKERT") || questionType.equals("SINGLE_OPTION_SELECTABLE_SURVEY")) {
                    // An id of 0 marks a row with no option chosen.
                    if (anketAdapter.getSelectedOptionsIdList().get(i) == 0L) {
                        SysabexDialog dlg = new SysabexDialog(AnketActivity.this, SysabexDialogType.UYARI);
                        dlg.setMessage(getString(R.string.anket_butun_alanlar));
                        dlg.show();
                        return;
                    }
                } else if (questionType.equals("FORM_MULTI_OPTION_SELECTABLE_SURVEY")) {
                    // A missing map, a missing entry and an empty list all count as unanswered.
                    if (multiSelections == null || multiSelections.get(i) == null || multiSelections.get(i).size() == 0) {
                        SysabexDialog dlg = new SysabexDialog(AnketActivity.this, SysabexDialogType.UYARI);
                        dlg.setMessage(getString(R.string.anket_butun_alanlar));
                        dlg.show();
                        return;
                    }
                } else if (questionType.equals("OPEN_ENDED_QUESTION")) {
                    // Only a missing comment fails here; an empty string stored for the position
                    // passes.
                    if (comments == null || comments.get(i) == null) {
                        SysabexDialog dlg = new SysabexDialog(AnketActivity.this, SysabexDialogType.UYARI);
                        dlg.setMessage(getString(R.string.anket_butun_alanlar));
                        dlg.show();
                        return;
                    }
                }
            }

            // Zorunlu alanlar kontrol edildikten sonra cevaba atama işlemleri yapılıyor
            if (questionType.equals("LIKERT") || questionType.equals("SINGLE_OPTION_SELECTABLE_SURVEY")) {
                if (anketAdapter.getSelectedOptionsIdList().get(i) != 0L) {
                    answerIdsList.add(anketAdapter.getSelectedOptionsIdList().get(i));
                    surveyQuestionAnswer.setOptionIdList(answerIdsList);
                    // Choice answers carry an empty open-ended text, while open-ended answers
                    // below carry an empty option list, so each entry has both fields set.
                    surveyQuestionAnswer.setOpenEndedAnswer("");
                    surveyQuestionAnswersList.add(surveyQuestionAnswer);
                }
            } else if (questionType.equals("FORM_MULTI_OPTION_SELECTABLE_SURVEY")) {
                if (multiSelections != null) {
                    if (multiSelections.get(i) != null) {
                        answerIdsList.addAll(multiSelections.get(i));
                        surveyQuestionAnswer.setOptionIdList(answerIdsList);
                        surveyQuestionAnswer.setOpenEndedAnswer("");
                        surveyQuestionAnswersList.add(surveyQuestionAnswer);
                    }
                }
            } else if (questionType.equals("OPEN_ENDED_QUESTION")) {
                if (comments != null) {
                    if (comments.get(i) != null) {
                        surveyQuestionAnswer.setOptionIdList(answerIdsList);
                        surveyQuestionAnswer.setOpenEndedAnswer(comments.get(i));
                        surveyQuestionAnswersList.add(surveyQuestionAnswer);
                    }
                }
            }
        }
        surveyAnswers.setAnswers(surveyQuestionAnswersList);

        // Reached only after every question passed the checks above; the survey answers object is
        // the request body.
        new NetworkManager(AnketActivity.this).call(
                getString(R.string.ws_complete_survey),
                surveyAnswers,
                true,
                new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {
                        Gson gson = new Gson();
                        // The response body is parsed into SurveyCompleteResponse, whose data flag
                        // tells whether the server accepted the answers.
                        SurveyCompleteResponse surveyCompleteResponse = gson.fromJson(response, SurveyCompleteResponse.class);
                        boolean done = surveyCompleteResponse.getData();
                        if (done) {
                            String successMessage;
                            // The form's additionalInfo is shown when it is non-empty; otherwise a
                            // text looked up through Utils.getPageManagerString by the
                            // survey_success_message string.
                            if (course.getSurveyform().getAdditionalInfo() != null && !course.getSurveyform().getAdditionalInfo().equals("")) {
                                successMessage = course.getSurveyform().getAdditionalInfo();
                            } else {
                                successMessage = Utils.getPageManagerString(getString(R.string.survey_success_message));
                            }

                            SysabexDialog dlg = new SysabexDialog(AnketActivity.this, SysabexDialogType.BASARI);
                            dlg.setMessage(successMessage);
                            dlg.setDialogListener(new SysabexDialogListener() {
                                @Override
                                public void OnPositive() {
                                    // RESULT_OK tells the starting activity the survey was
                                    // completed; the screen closes only after the user confirms
                                    // the dialog.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void OnNegative() {

                                }
                            });
                            dlg.show();
                        } else {
                            // A false data flag shows the same warning text as a missing answer,
                            // and the screen stays open so the user can submit again.
                            SysabexDialog dlg = new SysabexDialog(AnketActivity.this, SysabexDialogType.UYARI);
                            dlg.setMessage(getString(R.string.anket_butun_alanlar));
                            dlg.show();
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {

                    }
                },
                getString(R.string.anket_hata)
        );
    }

}

/*
 * Fills the course "about" area shown by either a program-detail or a course-detail activity,
 * looking every view up by id on the given activity and filling it from the Course, Intro,
 * ProgramOnly and CourseStatus arguments. setupCourseAbout first wires a collapsible course-info
 * section. It then shows either one combined trainer-and-company section or separate trainer and
 * company sections, based on the private checks controlAuthor and controlCompany. Both the author
 * check and the shown trainer name go through findEgitmen, which picks the educator of the planned
 * training that the user's course status points to. On the program screen with a live intro, the
 * intro's name and text replace the course's, and duration and company sections are hidden.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sysabex.akademim.EgitimDetayActivity;
import com.sysabex.akademim.ProgramDetayActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.Intro;
import com.sysabex.akademim.models.PlannedTrainingList;
import com.sysabex.akademim.models.ProgramOnly;

import java.util.List;

/**
 * Egitim hakkinda, firma hakkinda egitmen hakkinda bolumleri gosterir.
 */
public class CourseAboutUtil {

    /**
     * Must run after the activity's layout is inflated, since every view is found by id on
     * context; course must be non-null because its title, duration, type and text are read
     * unconditionally.
     */
    public static void setupCourseAbout(Activity context, boolean liveUse, final Intro intro,
                                        ProgramOnly programOnly, final Course course,
                                        CourseStatus courseStatus) {
        // The program screen also triggers its certificate listing before the about sections are
        // filled.
        boolean isProgramDetay = (context instanceof ProgramDetayActivity);
        if (isProgramDetay) {
            ((ProgramDetayActivity) context).listCertificate();
        }

        //Egitim hakkinda
        final View egitimHakkindaLL = context.findViewById(R.id.linear_egitim_hakkinda_toggle);

        // The section starts collapsed; each click flips the toggle state first and then sets the
        // content visibility from the new state, so the icon and the content stay in step.
        final ToggleImageLabeledButton toggleButton = (ToggleImageLabeledButton) egitimHakkindaLL.findViewById(R.id.togglebutton_egitim_hakkinda);
        toggleButton.setState(false);
        final View egitimHakkindaContent = context.findViewById(R.id.linear_egitim_hakkinda_content);
        egitimHakkindaLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleButton.setState(!toggleButton.getState());
                if (toggleButton.getState()) {
                    egitimHakkindaContent.setVisibility(View.VISIBLE);
                } else {
                    egitimHakkindaContent.setVisibility(View.GONE);
                }
            }
        });

        // Only the section labels are made bold here; the value views keep their layout typeface.
        TextView text_seanceinfo = (TextView) context.findViewById(R.id.text_seanceinfo);
        Fonts.setTypeface("BOLD", text_seanceinfo, context.getBaseContext());

        TextView text_egitim_hakkinda = (TextView) context.findViewById(R.id.text_egitim_hakkinda);
        Fonts.setTypeface("BOLD", text_egitim_hakkinda, context.getBaseContext());

        TextView text_egitimin_adi = (TextView) context.findViewById(R.id.text_egitimin_adi);
        Fonts.setTypeface("BOLD", text_egitimin_adi, context.getBaseContext());

        TextView text_egitimin_suresi = (TextView) context.findViewById(R.id.text_egitimin_suresi);
        Fonts.setTypeface("BOLD", text_egitimin_suresi, context.getBaseContext());

        TextView text_egitimin_icerigi = (TextView) context.findViewById(R.id.text_egitimin_icerigi);
        Fonts.setTypeface("BOLD", text_egitimin_icerigi, context.getBaseContext());


        TextView text_detay_egitimin_adi = (TextView) context.findViewById(R.id.text_detay_egitimin_adi);
        // On the program screen a live intro's name replaces the course title; on an activity of
        // neither checked type the title view is left untouched.
        if (isProgramDetay) {
            //Eğer intro var ise gösterilir.

            if (intro != null && liveUse) {
                text_detay_egitimin_adi.setText(intro.getName());
            } else {
                text_detay_egitimin_adi.setText(course.getTitle());
            }
        } else if (context instanceof EgitimDetayActivity) {
            text_detay_egitimin_adi.setText(course.getTitle());
        }

        TextView text_detay_egitimin_suresi = (TextView) context.findViewById(R.id.text_detay_egitimin_suresi);
        text_detay_egitimin_suresi.setText(course.getDurationFormatted());

        WebView detayEgitimIcerigiWV = (WebView) context.findViewById(R.id.webview_detay_egitimin_icerigi);
        detayEgitimIcerigiWV.setVerticalScrollBarEnabled(false);
        detayEgitimIcerigiWV.setHorizontalScrollBarEnabled(false);

        // Scroll bars are hidden above and this listener steers touches so the HTML block behaves
        // like static text inside the page.
        detayEgitimIcerigiWV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        break;
                    default:

                        break;
                }
                // Returning true only for ACTION_MOVE consumes drags so the WebView does not
                // scroll itself, while down and up events still reach it; up also fires
                // performClick for click handling and accessibility.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        // Same source choice as the title: intro about text with a live intro on the program
        // screen, otherwise the course text, turned into HTML with the label TextView passed to
        // formatStrToHTML.
        if (isProgramDetay) {
            if (intro != null && liveUse) {
                detayEgitimIcerigiWV.loadData(Utils.formatStrToHTML(intro.getAbout(), text_egitimin_icerigi), "text/html; charset=UTF-8", null);
            } else {
                detayEgitimIcerigiWV.loadData(Utils.formatStrToHTML(course.getText(), text_egitimin_icerigi), "text/html; charset=UTF-8", null);
            }
        } else if (context instanceof EgitimDetayActivity) {
            detayEgitimIcerigiWV.loadData(Utils.formatStrToHTML(course.getText(), text_egitimin_icerigi), "text/html; charset=UTF-8", null);
        }
        // Types are compared by enum constant name, so any type other than the three listed keeps
        // its duration row.
        String courseTypeName = course.getCourseType().name();

        // PDF, PowerPoint and HTML courses have no duration shown, so both the label and the value
        // are hidden.
        if (courseTypeName.equals(CourseType.PDF.name()) || courseTypeName.equals(CourseType.POWERPOINT.name())
                || courseTypeName.equals(CourseType.HTML.name())) {
            text_egitimin_suresi.setVisibility(View.GONE);
            text_detay_egitimin_suresi.setVisibility(View.GONE);

        }
        // A live intro also hides the duration, whatever the course type.
        if (isProgramDetay) {
            //intro ve live use var ise
            if (intro != null && liveUse) {
                text_egitimin_suresi.setVisibility(View.GONE);
                text_detay_egitimin_suresi.setVisibility(View.GONE);
                text_egitimin_suresi.setVisibility(View.GONE);
                text_detay_egitimin_suresi.setVisibility(View.GONE);
            }
        }
        // When both trainer and company info exist, one combined section is shown; otherwise the
        // else branch shows each part on its own if it has data.
        if (controlAuthor(course, programOnly, courseStatus) && controlCompany(course)) {
            View egitimFirma = context.findViewById(R.id.linear_egitim_firma);
            egitimFirma.setVisibility(View.VISIBLE);
            final View egitmenFirmaToggleFrame = context.findViewById(R.id.frame_egitmen_firma_hakkinda_toggle);
            final ToggleImageLabeledButton toggleButtonegitmenfirma = (ToggleImageLabeledButton) egitmenFirmaToggleFrame.findViewById(R.id.togglebutton_egitim_firma_hakkinda);
            toggleButton.setState(false);
            final View egitmenfirmaHakkindaContent = context.findViewById(R.id.linear_egitmen_firma_hakkinda_content);
            egitmenFirmaToggleFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleButtonegitmenfirma.setState(!toggleButtonegitmenfirma.getState());
                    if (toggleButtonegitmenfirma.getState()) {
                        egitmenfirmaHakkindaContent.setVisibility(View.VISIBLE);
                    } else {
                        egitmenfirmaHakkindaContent.setVisibility(View.GONE);
                    }
                }
            });

            TextView text_egitmen_firma_hakkinda = (TextView) context.findViewById(R.id.text_egitmen_firma_hakkinda);
            Fonts.setTypeface("BOLD", text_egitmen_firma_hakkinda, context.getBaseContext());

            TextView egitmenText1 = (TextView) context.findViewById(R.id.text_egitmen1);
            // In the combined section the trainer name comes straight from course.getAuthor(),
            // without the planned-training educator lookup used in the separate trainer section.
            egitmenText1.setText(course.getAuthor());
            // The detail WebView is only set up and loaded when author detail exists; otherwise it
            // keeps its layout state.
            if (course.getAuthorDetail() != null) {
                WebView egitim_firma_HakkindaWV = (WebView) context.findViewById(R.id.webview_detay_egitmen_efh1);
                egitim_firma_HakkindaWV.setVerticalScrollBarEnabled(false);
                egitim_firma_HakkindaWV.setHorizontalScrollBarEnabled(false);
                egitim_firma_HakkindaWV.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_UP:
                                v.performClick();
                                break;
                            default:

                                break;
                        }
                        return event.getAction() == MotionEvent.ACTION_MOVE;
                    }
                });
                egitim_firma_HakkindaWV.loadData(Utils.formatStrToHTML(course.getAuthorDetail(), egitmenText1), "text/html; charset=UTF-8", null);
            }
            TextView firmEFHText = (TextView) context.findViewById(R.id.text_firma1);
            firmEFHText.setText(course.getTrainerCompanyName());

            ImageView firmImageEFH = (ImageView) context.findViewById(R.id.image_firm_efh);
            if (course.getTrainerCompanyImage() != null && course.getTrainerCompanyImage().getUrl() != null) {
                String url = "http:" + course.getTrainerCompanyImage().getUrl();
                Picasso.with(context).load(url).into(firmImageEFH);
            } else {
                // With no logo URL the image view is hidden instead of left blank.
                firmImageEFH.setVisibility(View.GONE);
            }

        } else {
            // Trainer and company sections here are independent: either, both or neither may be
            // shown.
            if (controlAuthor(course, programOnly, courseStatus)) {
                View egitmenHakkindaLL = context.findViewById(R.id.linear_egitmen_hakkinda);
                egitmenHakkindaLL.setVisibility(View.VISIBLE);
                final View egitmenHakkindaToggle = context.findViewById(R.id.frame_egitmen_hakkinda_toggle);
                final ToggleImageLabeledButton toggleButtonegitmen = (ToggleImageLabeledButton) egitmenHakkindaToggle.findViewById(R.id.togglebutton_egitmen_hakkinda);
                toggleButtonegitmen.setState(false);
                final View egitmenHakkindaContent = context.findViewById(R.id.linear_egitmen_hakkinda_content);
                egitmenHakkindaToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        toggleButtonegitmen.setState(!toggleButtonegitmen.getState());
                        if (toggleButtonegitmen.getState()) {
                            egitmenHakkindaContent.setVisibility(View.VISIBLE);
                        } else {
                            egitmenHakkindaContent.setVisibility(View.GONE);
                        }
                    }
                });

                TextView text_egitmen_hakkinda_toggle = (TextView) context.findViewById(R.id.text_egitmen_hakkinda_toggle);
                Fonts.setTypeface("BOLD", text_egitmen_hakkinda_toggle, context.getBaseContext());

                TextView detay_egitmenText = (TextView) context.findViewById(R.id.text_detay_egitmen);
                // The educator of the matched planned training is preferred; e.g. if the status
                // points to planned training 7 and that entry has an educator, that name is shown,
                // otherwise the course author is.
                if (findEgitmen(course.getPlannedTrainingList(), programOnly, course, courseStatus) != null) {
                    detay_egitmenText.setText(findEgitmen(course.getPlannedTrainingList(), programOnly, course, courseStatus));
                } else {
                    detay_egitmenText.setText(course.getAuthor());
                }

                if (course.getAuthorDetail() != null) {
                    WebView egitim_hakkindaWV = (WebView) context.findViewById(R.id.webview_detay_egitmen_hakkinda);
                    egitim_hakkindaWV.setVerticalScrollBarEnabled(false);
                    egitim_hakkindaWV.setHorizontalScrollBarEnabled(false);
                    egitim_hakkindaWV.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    break;
                                case MotionEvent.ACTION_UP:
                                    v.performClick();
                                    break;
                                default:

                                    break;
                            }
                            return event.getAction() == MotionEvent.ACTION_MOVE;
                        }
                    });

                    egitim_hakkindaWV.loadData(Utils.formatStrToHTML(course.getAuthorDetail(), detay_egitmenText), "text/html; charset=UTF-8", null);
                }
            }

            // The company section needs only a name or a logo URL, per controlCompany.
            if (controlCompany(course)) {
                View firmaHakkindaLinear = context.findViewById(R.id.linear_firma_hakkinda);
                firmaHakkindaLinear.setVisibility(View.VISIBLE);
                final View firmaHakkindaToggleFrame = context.findViewById(R.id.frame_firma_hakkindaToggle);
                final ToggleImageLabeledButton toggleButtonfirma = (ToggleImageLabeledButton) firmaHakkindaToggleFrame.findViewById(R.id.togglebutton_firma_hakkinda);
                toggleButtonfirma.setState(false);
                final View firmaHakkindaContent = context.findViewById(R.id.linear_firma_hakkinda_content);
                firmaHakkindaToggleFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        toggleButtonfirma.setState(!toggleButtonfirma.getState());
                        if (toggleButtonfirma.getState()) {
                            firmaHakkindaContent.setVisibility(View.VISIBLE);
                        } else {
                            firmaHakkindaContent.setVisibility(View.GONE);
                        }
                    }
                });

                TextView txt_firma_hakkinda = (TextView) context.findViewById(R.id.txt_firma_hakkinda);
                Fonts.setTypeface("BOLD", txt_firma_hakkinda, context.getBaseContext());

                TextView detayFirmText = (TextView) context.findViewById(R.id.text_detay_firma);
                detayFirmText.setText(course.getTrainerCompanyName());
                ImageView firmImage = (ImageView) context.findViewById(R.id.image_firm);
                if (course.getTrainerCompanyImage() != null && course.getTrainerCompanyImage().getUrl() != null) {
                    String url = "http:" + course.getTrainerCompanyImage().getUrl();
                    Picasso.with(context).load(url).into(firmImage);
                } else {
                    firmImage.setVisibility(View.GONE);
                }

            }
        }

        // Runs last so it overrides the visibility set above: with a live intro on the program
        // screen both company sections end hidden.
        if (isProgramDetay) {
            if (intro != null && liveUse) {
                context.findViewById(R.id.linear_egitim_firma).setVisibility(View.GONE);
                context.findViewById(R.id.linear_firma_hakkinda).setVisibility(View.GONE);
            }
        }


    }

    /**
     * Returns the educator of the planned training whose id equals the user's planned-training id,
     * or null when none matches or the name is empty. With programOnly present, the status is
     * taken from the program's map keyed by course id; otherwise the passed courseStatus is used.
     */
    private static String findEgitmen(List<PlannedTrainingList> plannedTrainingLists, ProgramOnly programOnly, Course course, CourseStatus courseStatus) {
        String egitmen = null;
        if (programOnly != null) {
            for (PlannedTrainingList plannedTraining : plannedTrainingLists) {
                // The map lookup does not depend on the loop entry, so for a course absent from
                // the map no entry can match and the result stays null.
                if (programOnly.getCourseStatusMap() != null && programOnly.getCourseStatusMap().containsKey(course.getId())) {
                    CourseStatus courseStatusItem = programOnly.getCourseStatusMap().get(course.getId());
                    // Ids are compared as primitive longs, so equal values held in separate Long
                    // objects still match.
                    if (courseStatusItem != null && courseStatusItem.getPlannedTrainingId().longValue() == plannedTraining.getId().longValue()) {
                        egitmen = plannedTraining.getEducator();
                        break;
                    }
                }

            }
        } else {
            for (PlannedTrainingList plannedTraining : plannedTrainingLists) {
                if (courseStatus != null && courseStatus.getPlannedTrainingId().longValue() == plannedTraining.getId().longValue()) {
                    egitmen = plannedTraining.getEducator();
                    break;
                }
            }
        }
        // An empty educator name is turned into null so callers treat it like a missing educator
        // and fall back to the author.
        if (egitmen != null) {
            if (egitmen.equals("")) {
                egitmen = null;
            }
        }
        return egitmen;
    }


    /**
     * True if any trainer information exists: an author name, an author detail text, or a
     * non-empty educator from the matched planned training.
     */
    private static boolean controlAuthor(Course course, ProgramOnly programOnly, CourseStatus courseStatus) {

        return ((course.getAuthor() != null)
                || (course.getAuthorDetail() != null)
                || CourseAboutUtil.findEgitmen(course.getPlannedTrainingList(), programOnly, course, courseStatus) != null);

    }

    /**
     * True if the company has a logo URL or a name; either alone is enough to show a company
     * section.
     */
    private static boolean controlCompany(Course course) {
        return ((course.getTrainerCompanyImage() != null && course.getTrainerCompanyImage().getUrl() != null)
                || course.getTrainerCompanyName() != null);

    }
}

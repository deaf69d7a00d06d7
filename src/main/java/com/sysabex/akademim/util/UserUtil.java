/*
 * Decides whether a survey may be shown for tagged content, and fills the relative_size_atanan
 * panel of a course detail screen. canViewAnket reads the current user from App and the content's
 * tag names. initSizeAtananLayout reads a PageStatus and a Course, picks the matching
 * PlannedTrainingList through findPlannedTraining, and writes text and visibility into views that
 * must already exist in the activity's layout. Most rows in the panel need both an IN_CLASS course
 * and a found planned training. Other courses get only the title, the participation line and the
 * end date row.
 */
package com.sysabex.akademim.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.akademim.App;
import com.sysabex.akademim.R;
import com.sysabex.akademim.adapter.LvSeanceAdapter;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.PageStatus;
import com.sysabex.akademim.models.PlannedTrainingList;
import com.sysabex.akademim.models.Tag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class UserUtil {

    /**
     * Starts from true, and only a user source type combined with certain tags can turn it false.
     * With no current user, a null or empty tag list, or isContenetDetail set, the result stays
     * true. Example: a SOL user whose tags are Profesyoneller and one other name gets false
     * outside the detail view and true inside it.
     */
    public static boolean canViewAnket(List<Tag> tags, boolean isContenetDetail) {
        boolean showAnket = true;
        //Anket gosterme kontrolumuz
        if (App.getUser_2() != null && tags != null && tags.size() != 0) {
            boolean isSysabexOzel = false;
            boolean isProfesyonel = false;
            boolean isGnctrkcll = false;

            // Tag names are matched exactly and case-sensitively. Repeated or unknown tags change
            // nothing, since each flag only ever goes from false to true.
            for (Tag tag : tags) {
                switch (tag.getName()) {
                    case "Profesyoneller":
                        isProfesyonel = true;
                        break;
                    case "Sysabex'lilere \u00d6zel":
                        isSysabexOzel = true;
                        break;
                    case "Gnctrkcll":
                        isGnctrkcll = true;
                        break;
                    default:
                        break;
                }
            }
            // These log lines call App.getUser_2() again; the null check above guards them.
            ALog.d("SysabexAkademi", "UserUtil.canViewAnket: UserSourceType: " + App.getUser_2().getUserSourceType());
            ALog.d("SysabexAkademi", "UserUtil.canViewAnket: isTurkcellilereOzel: " + isSysabexOzel);
            ALog.d("SysabexAkademi", "UserUtil.canViewAnket: isProfesyonel: " + isProfesyonel);
            ALog.d("SysabexAkademi", "UserUtil.canViewAnket: isGnctrkcll: " + isGnctrkcll);

            // Each branch that pairs two flags is also covered by the single-flag branch after it,
            // so reordering these branches does not change the result. SOL and KKTCELL users lose
            // the survey on "Profesyoneller" or "Gnctrkcll" tags. NON_SYSABEX users also lose it
            // on the "Sysabex'lilere Özel" tag.
            if (isContenetDetail) {
                // The detail-view case takes precedence over every user and tag combination below
                // and keeps the default true.
                showAnket = true;
            } else if ("SOL".equals(App.getUser_2().getUserSourceType()) && isProfesyonel && isGnctrkcll) {
                showAnket = false;
            } else if ("SOL".equals(App.getUser_2().getUserSourceType()) && isProfesyonel) {
                showAnket = false;
            } else if ("SOL".equals(App.getUser_2().getUserSourceType()) && isGnctrkcll) {
                showAnket = false;
            } else if ("KKTCELL".equals(App.getUser_2().getUserSourceType()) && isProfesyonel && isGnctrkcll) {
                showAnket = false;
            } else if ("KKTCELL".equals(App.getUser_2().getUserSourceType()) && isProfesyonel) {
                showAnket = false;
            } else if ("KKTCELL".equals(App.getUser_2().getUserSourceType()) && isGnctrkcll) {
                showAnket = false;
            } else if ("NON_SYSABEX".equals(App.getUser_2().getUserSourceType()) && isProfesyonel && isGnctrkcll) {
                showAnket = false;
            } else if ("NON_SYSABEX".equals(App.getUser_2().getUserSourceType()) && isProfesyonel) {
                showAnket = false;
            } else if ("NON_SYSABEX".equals(App.getUser_2().getUserSourceType()) && isGnctrkcll) {
                showAnket = false;
            } else if ("NON_SYSABEX".equals(App.getUser_2().getUserSourceType()) && isSysabexOzel) {
                showAnket = false;
            }
        }

        return showAnket;
    }

    /**
     * Shows nothing unless pageStatus exists, has a positive attendee id and an assign type of
     * exactly "ASSIGNED"; otherwise the panel keeps the visibility the layout gave it. Views are
     * looked up on the activity on each call, so the layout holding relative_size_atanan,
     * linear_seance and the detail header views must be set first. selectedCourse must be
     * non-null, since its planned trainings, type and duration are read without checks.
     */
    @SuppressLint("SetTextI18n")
    public static void initSizeAtananLayout(final Activity context, final PageStatus pageStatus, String title, Course selectedCourse) {

        if (pageStatus == null || pageStatus.getAttendeeId() == null || pageStatus.getAttendeeId() <= 0 || !pageStatus.getAssignType().equals("ASSIGNED")) {
            return;
        }

        // Null when the course has no planned trainings or none carries the page's planned
        // training id; each later section checks for that.
        PlannedTrainingList selPlannedTraining = findPlannedTraining(selectedCourse.getPlannedTrainingList(), pageStatus);

        View relativeSizeAtanan = context.findViewById(R.id.relative_size_atanan);
        relativeSizeAtanan.setVisibility(View.VISIBLE);

        TextView textTitle = (TextView) relativeSizeAtanan.findViewById(R.id.text_size_atanan_title);
        // The title is inserted into an HTML string resource and rendered with Html.fromHtml, as
        // are all the rows below.
        textTitle.setText(Html.fromHtml(context.getString(R.string.html_sizeatanantext, title)));

        if (selectedCourse.getCourseType() != null && selectedCourse.getCourseType().equals(CourseType.IN_CLASS)) {
            TextView textInClassDescription = (TextView) relativeSizeAtanan.findViewById(R.id.text_in_class_description);
            textInClassDescription.setVisibility(View.VISIBLE);
        }

        TextView textOptional = (TextView) relativeSizeAtanan.findViewById(R.id.text_size_atanan_optional);
        // The participation line is the katilim prefix followed by one of two HTML fragments. A
        // null optional flag counts as false and picks html_zorunlu.
        StringBuilder sbOptional = new StringBuilder(context.getString(R.string.katilim));
        if (pageStatus.getOptional() != null && pageStatus.getOptional()) {
            sbOptional.append(context.getString(R.string.html_zorunludegil));
        } else {
            sbOptional.append(context.getString(R.string.html_zorunlu));
        }
        textOptional.setText(Html.fromHtml(sbOptional.toString()));

        TextView textStartDate = (TextView) relativeSizeAtanan.findViewById(R.id.text_size_atanan_startdate);
        // The start row shows only for IN_CLASS courses with a non-empty formatted start date, and
        // the start time is appended when present. Every other case hides the row.
        if (selPlannedTraining != null && selPlannedTraining.getStartDateFormatted() != null && !selPlannedTraining.getStartDateFormatted().equals("")) {
            StringBuilder sbStartDate = new StringBuilder();
            if (selectedCourse.getCourseType() != null && selectedCourse.getCourseType().equals(CourseType.IN_CLASS)) {
                sbStartDate.append(context.getString(R.string.html_egitimbaslangic, selPlannedTraining.getStartDateFormatted()));

                if (selPlannedTraining.getStartTimeFormatted() != null && !selPlannedTraining.getStartTimeFormatted().equals("")) {
                    sbStartDate.append(context.getString(R.string.html_saat, selPlannedTraining.getStartTimeFormatted()));
                }
                textStartDate.setText(Html.fromHtml(sbStartDate.toString()));
            } else {
                textStartDate.setVisibility(View.GONE);
            }
        } else {
            textStartDate.setVisibility(View.GONE);
        }

        TextView textEndDate = (TextView) relativeSizeAtanan.findViewById(R.id.text_size_atanan_enddate);
        // For IN_CLASS courses the end row shows the end date plus an optional time. Other course
        // types use the html_sonkatilim text with the same end date.
        if (selPlannedTraining != null && selPlannedTraining.getEndDateFormatted() != null && !selPlannedTraining.getEndDateFormatted().equals("")) {
            StringBuilder sbEndDate = new StringBuilder();
            if (selectedCourse.getCourseType() != null && selectedCourse.getCourseType().equals(CourseType.IN_CLASS)) {
                sbEndDate.append(context.getString(R.string.html_egitimbitis, selPlannedTraining.getEndDateFormatted()));
                if (selPlannedTraining.getEndTimeFormatted() != null && !selPlannedTraining.getEndTimeFormatted().equals("")) {
                    sbEndDate.append(context.getString(R.string.html_saat, selPlannedTraining.getEndTimeFormatted()));
                }
            } else {
                sbEndDate.append(context.getString(R.string.html_sonkatilim, selPlannedTraining.getEndDateFormatted()));
            }
            textEndDate.setText(Html.fromHtml(sbEndDate.toString()));
        } else {
            textEndDate.setVisibility(View.GONE);
        }

        // A training end date on the page status replaces the row just built and makes it visible
        // even if it was hidden above. Only the text before the first 'T' is used; it is parsed as
        // yyyy-MM-dd and rewritten as dd.MM.yyyy.
        if (pageStatus != null && pageStatus.getTrainingEndDate() != null) {
            SimpleDateFormat sdfParse = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfFormat = new SimpleDateFormat("dd.MM.yyyy");

            StringBuilder sbEndDate = new StringBuilder();

            try {
                // If that prefix does not parse, the exception is swallowed and the end row keeps
                // its earlier text and visibility.
                String[] dateRegex = pageStatus.getTrainingEndDate().split("T");
                if (dateRegex != null && dateRegex.length > 0) {
                    textEndDate.setText(Html.fromHtml(sbEndDate.append(context.getString(R.string.html_sonkatilim, sdfFormat.format(sdfParse.parse(dateRegex[0])))).toString()));
                    textEndDate.setVisibility(View.VISIBLE);
                }
            } catch (ParseException | NullPointerException e) {

            }

        }

        TextView textLocation = (TextView) relativeSizeAtanan.findViewById(R.id.text_location);
        // Location, duration and the seance list below all need an IN_CLASS course and a found
        // planned training; otherwise they are hidden.
        if (selPlannedTraining != null && selectedCourse.getCourseType() != null && selectedCourse.getCourseType().equals(CourseType.IN_CLASS)) {
            textLocation.setText(Html.fromHtml(context.getString(R.string.html_lokasyon, selPlannedTraining.getLocation())));
            ALog.d("Sysabex Akademi", "PlannedTrainingId: " + pageStatus.getPlannedTrainingId());
        } else {
            textLocation.setVisibility(View.GONE);
        }

        TextView textDuration = (TextView) relativeSizeAtanan.findViewById(R.id.text_duration);
        if (selPlannedTraining != null && selectedCourse.getCourseType() != null && selectedCourse.getCourseType().equals(CourseType.IN_CLASS)) {
            StringBuilder sbDuration = new StringBuilder(selectedCourse.getDurationFormatted());
            // The day word is appended only when the duration type is exactly "DAY"; other types
            // show the formatted number alone.
            if (selectedCourse.getDurationType() != null && selectedCourse.getDurationType().equals("DAY")) {
                sbDuration.append(" G\u00fcn");
            }
            textDuration.setText(Html.fromHtml(context.getString(R.string.html_sure, sbDuration)));
            ALog.d("Sysabex Akademi", "PlannedTrainingId: " + pageStatus.getPlannedTrainingId());
        } else {
            textDuration.setVisibility(View.GONE);
        }

        final ToggleImageLabeledButton toggleButton;
        View linearSeance = context.findViewById(R.id.linear_seance);

        // The seance section also needs at least one seance; a null or empty seance list hides the
        // whole section.
        if (selPlannedTraining == null || selectedCourse.getCourseType() == null || !selectedCourse.getCourseType().equals(CourseType.IN_CLASS)
                || selPlannedTraining.getSeanceList() == null || selPlannedTraining.getSeanceList().size() <= 0) {
            linearSeance.setVisibility(View.GONE);
        } else {
            linearSeance.setVisibility(View.VISIBLE);
            View relative_seanceinfo_toggle = context.findViewById(R.id.relative_seanceinfo_toggle);
            toggleButton = (ToggleImageLabeledButton) relative_seanceinfo_toggle.findViewById(R.id.togglebutton_seanceinfo);
            // The toggle starts off each time the panel is filled. Each click flips it and shows
            // or hides linear_seance_content to match.
            toggleButton.setState(false);

            final View seansContent = context.findViewById(R.id.linear_seance_content);
            relative_seanceinfo_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    toggleButton.setState(!toggleButton.getState());

                    if (toggleButton.getState())
                        seansContent.setVisibility(View.VISIBLE);
                    else
                        seansContent.setVisibility(View.GONE);

                }
            });

            ListView listviewSeance = (ListView) context.findViewById(R.id.listview_seance);
            LvSeanceAdapter lvSeanceAdapter = new LvSeanceAdapter(context, selPlannedTraining.getSeanceList());
            listviewSeance.setAdapter(lvSeanceAdapter);
            // Called after setAdapter because the height is computed from the adapter's rows; the
            // list is sized to show every seance at once.
            setListViewHeightBasedOnChildren(listviewSeance);
        }

        // For in-class trainings with a planned training, the clock, duration, day name, view icon
        // and view count views of the detail header are hidden.
        if (selPlannedTraining != null && selectedCourse.getCourseType() != null && selectedCourse.getCourseType().equals(CourseType.IN_CLASS)) {
            ImageView imageDetaySaat = (ImageView) context.findViewById(R.id.image_detay_kucuk_saat);
            TextView textDetaySure = (TextView) context.findViewById(R.id.text_detay_sure);
            TextView textDetayGunName = (TextView) context.findViewById(R.id.text_detay_gun_name);
            ImageView imageDetayIzlemeIcon = (ImageView) context.findViewById(R.id.image_detay_izleme_icon);
            TextView textDetayIzlemeSayisi = (TextView) context.findViewById(R.id.text_detay_izleme_sayisi);
            imageDetaySaat.setVisibility(View.GONE);
            textDetaySure.setVisibility(View.GONE);
            textDetayGunName.setVisibility(View.GONE);
            imageDetayIzlemeIcon.setVisibility(View.GONE);
            textDetayIzlemeSayisi.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the first entry whose id equals the page status's planned training id, compared with
     * equals. Returns null for a null or empty list or when nothing matches. pageStatus must be
     * non-null.
     */
    public static PlannedTrainingList findPlannedTraining(List<PlannedTrainingList> plannedTrainingListList, PageStatus pageStatus) {
        if (plannedTrainingListList == null || plannedTrainingListList.size() <= 0) {
            return null;
        } else {
            for (PlannedTrainingList entry : plannedTrainingListList) {
                if (pageStatus.getPlannedTrainingId().equals(entry.getId())) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Sets the list's height to the sum of its rows' natural heights, so it does not scroll on its
     * own. Each row is built fresh through getView with no recycled view, measured with
     * unspecified size by measure(0, 0), and one divider height is added per row. Example: three
     * rows of 100 px with a 2 px divider give 306 px. Does nothing when no adapter is set.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}

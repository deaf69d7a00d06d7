package com.sysabex.akademim;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sysabex.akademim.adapter.ElvProgramCourseListAdapter;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.CourseStatusMap;
import com.sysabex.akademim.models.NativeProgramSet;
import com.sysabex.akademim.models.ProgramOnly;
import com.sysabex.akademim.models.ProgramStatus;
import com.sysabex.akademim.models.ValueHolder;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.Quiz;
import com.sysabex.akademim.util.UcretUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Program detail. Opened from a list row (programSummaryId, ATTENDEE_ID) or, for another content
 * of the same program, by ElvProgramCourseListAdapter (also COURSE_OBJECT and the content's
 * data). For now it shows the open content's title; loading the program, its content list,
 * playback and certificates come with the program detail work. The public members are read and
 * written by ElvProgramCourseListAdapter, Quiz and TaskUtil.
 */
public class ProgramDetayActivity extends IcerikDetayActivity {

    /**
     * The content open on this screen.
     */
    public Course course;
    public boolean completed;
    public ProgramStatus programStatus;
    public String s;
    public Date date;
    public Date date2;
    public CourseType courseType;
    public String videoType = "";
    public View youtubeView;
    public Quiz quiz;
    public ValueHolder<Boolean> purchaseRequired = new ValueHolder<Boolean>();
    public boolean isSizeAtananEgitim;
    public Long attendeeId;

    private Long programAttendeeId;
    private ProgramOnly programOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_program_detay);
        super.onCreate(savedInstanceState);
        super.initializeLeftMenu();
        showBackButton();

        purchaseRequired.setValue(false);
        programAttendeeId = (Long) getIntent().getSerializableExtra("ATTENDEE_ID");
        course = (Course) getIntent().getSerializableExtra("COURSE_OBJECT");
        if (course != null) {
            courseType = course.getCourseType();
            TextView toolbarTitle = (TextView) findViewById(R.id.text_toolbar_title);
            Fonts.setTypeface("BOLD", toolbarTitle, getBaseContext());
            toolbarTitle.setText(course.getTitle());
            ((TextView) findViewById(R.id.text_detay_egitimin_adi)).setText(course.getTitle());
        }
    }

    public ProgramOnly getProgramOnly() {
        return programOnly;
    }

    /**
     * The program's own attendee id once the program is loaded, otherwise the one the list passed.
     */
    public Long getProgramAttendeeId() {
        if (programOnly != null && !TextUtils.isEmpty(programOnly.getProgramAttendeeId())) {
            return Long.valueOf(programOnly.getProgramAttendeeId());
        }
        return programAttendeeId;
    }

    /**
     * Free when the program has no active price other than a certificate price.
     */
    public boolean isProgramFree() {
        return programOnly == null || programOnly.getProgramSummary() == null
                || programOnly.getProgramSummary().getPagePriceList() == null
                || !UcretUtil.isThereActivePagePriceCertificate(programOnly.getProgramSummary().getPagePriceList());
    }

    /**
     * A priced program that the user has not bought yet.
     */
    public boolean isPurchaseAble() {
        return !isProgramFree() && purchaseRequired.getValue();
    }

    public boolean isToPurhcaseFromLms() {
        return programOnly != null && programOnly.isContentMustBePurchased();
    }

    /**
     * No player is on this screen yet, so nothing plays and there is nothing to stop.
     */
    public void stopMediaPlayer() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    /**
     * The map holds, per course id, the preconditions still to complete ("" when none is left).
     */
    public void refreshPreconditionStatusMap(HashMap<Long, String> preconditionedCoursesMap) {
        if (preconditionedCoursesMap == null || programOnly == null || programOnly.getProgramSummary() == null
                || programOnly.getProgramSummary().getCourseList() == null) {
            return;
        }
        for (Course programCourse : programOnly.getProgramSummary().getCourseList()) {
            if (preconditionedCoursesMap.containsKey(programCourse.getId())) {
                String preconditionText = preconditionedCoursesMap.get(programCourse.getId());
                programCourse.setPreconditionOk(TextUtils.isEmpty(preconditionText));
                programCourse.setPreconditionText(preconditionText);
            }
        }
        refreshCourseList();
    }

    /**
     * Called when the server reports the open content as completed.
     */
    public void checkCompleted() {
        completeQuiz(course);
        refreshCourseList();
        checkIfCertificateIsEnabled();
    }

    /**
     * Marks the content as completed in the program's status map.
     */
    public void completeQuiz(Course completedCourse) {
        if (completedCourse == null || programOnly == null) {
            return;
        }
        if (programOnly.getCourseStatusMap() == null) {
            programOnly.setCourseStatusMap(new CourseStatusMap());
        }
        CourseStatus courseStatus = programOnly.getCourseStatusMap().get(completedCourse.getId());
        if (courseStatus == null) {
            courseStatus = new CourseStatus();
            courseStatus.setCourseId(completedCourse.getId());
            programOnly.getCourseStatusMap().put(completedCourse.getId(), courseStatus);
        }
        courseStatus.setCompleteStatus("COMPLETED");
    }

    /**
     * Opens the content that follows the given one in the program's order, as a tap on it would.
     */
    public void openNextCourse(Course current) {
        if (programOnly == null || programOnly.getProgramSummary() == null
                || programOnly.getProgramSummary().getProgramSetList() == null
                || programOnly.getProgramSummary().getCourseList() == null) {
            return;
        }
        List<Long> order = new ArrayList<Long>();
        for (NativeProgramSet programSet : programOnly.getProgramSummary().getProgramSetList()) {
            order.addAll(programSet.getCourseIdList());
        }
        int next = order.indexOf(current.getId()) + 1;
        if (next <= 0 || next >= order.size()) {
            return;
        }
        for (Course programCourse : programOnly.getProgramSummary().getCourseList()) {
            if (programCourse.getId().equals(order.get(next))) {
                ElvProgramCourseListAdapter.onContentClick(programCourse, course, this, programOnly, null);
                return;
            }
        }
    }

    /**
     * The content list is not on this screen yet.
     */
    public void refreshCourseList() {
    }

    /**
     * Certificates are not on this screen yet.
     */
    public void listCertificate() {
    }

    public void checkIfCertificateIsEnabled() {
    }
}

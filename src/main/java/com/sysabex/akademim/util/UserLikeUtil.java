/*
 * Switches a course screen's feedback area between like buttons and a like-percentage text,
 * depending on whether the logged-in user has already liked the course. checkUserVoted is the
 * entry point. It shows the buttons when the course is not liked, or otherwise hands off to
 * getLikePercentage. Both paths end by calling the optional OperationCompleteListener. Every view
 * lookup goes through the stored activity, so that activity's layout must contain
 * linear_anket_yardimci_oldu_mu and text_anket_like_percentage.
 */
package com.sysabex.akademim.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sysabex.akademim.R;
import com.sysabex.akademim.listeners.OperationCompleteListener;
import com.sysabex.akademim.models.Course;

public class UserLikeUtil {

    private Activity activity;
    private OperationCompleteListener anketSetupListener;
    private Course course;


    public UserLikeUtil(Activity activity, OperationCompleteListener anketSetupListener, Course course) {
        this.activity = activity;
        this.anketSetupListener = anketSetupListener;
        this.course = course;
    }

    public void checkUserVoted() {
        if (course.isLikedByLoggedInUser()) {
            getLikePercentage();
        } else {
            View likeButtons = getActivity().findViewById(R.id.linear_anket_yardimci_oldu_mu);
            TextView anketLikePercentage = (TextView) getActivity().findViewById(R.id.text_anket_like_percentage);
            likeButtons.setVisibility(View.VISIBLE);
            anketLikePercentage.setVisibility(View.GONE);

            if (anketSetupListener != null) {
                anketSetupListener.OnComplete();
            }

        }
    }

    @SuppressLint("SetTextI18n")
    public void getLikePercentage() {

        // A negative percentage leaves both views untouched, but the listener still fires. A value
        // of 0 passes the check and is displayed.
        if (course.getLikePercentage() >= 0) {
            View likeButtons = getActivity().findViewById(R.id.linear_anket_yardimci_oldu_mu);
            likeButtons.setVisibility(View.GONE);
            TextView anketLikePercentage = (TextView) getActivity().findViewById(R.id.text_anket_like_percentage);
            anketLikePercentage.setVisibility(View.VISIBLE);

            Fonts.setTypeface("BOLD", anketLikePercentage, activity);
            // The percentage is formatted by Utils.getNumberWithAdjunction and placed into a fixed
            // Turkish sentence. SuppressLint silences the lint warning about concatenated text in
            // setText.
            anketLikePercentage.setText("Kişilerin %" + Utils.getNumberWithAdjunction(course.getLikePercentage()) + " bu eğitimi faydalı buldu.");
        }
        if (anketSetupListener != null) {
            anketSetupListener.OnComplete();
        }
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * These setters retarget an existing instance, so later checkUserVoted or getLikePercentage
     * calls use the new activity, listener or course.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public OperationCompleteListener getAnketSetupListener() {
        return anketSetupListener;
    }

    public void setAnketSetupListener(OperationCompleteListener anketSetupListener) {
        this.anketSetupListener = anketSetupListener;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }
}

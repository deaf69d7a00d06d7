package com.sysabex.akademim;

import android.os.Bundle;
import android.widget.TextView;

import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.EgitimOnly;
import com.sysabex.akademim.util.Fonts;

/**
 * Course detail. Opened from a list row with EGITIM_ONLY_OBJECT (the course data), ATTENDEE_ID and
 * courseId. For now it shows the course title; the sections and playback come with the course
 * detail work.
 */
public class EgitimDetayActivity extends IcerikDetayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_egitim_detay);
        super.onCreate(savedInstanceState);
        super.initializeLeftMenu();
        showBackButton();

        EgitimOnly egitimOnly = (EgitimOnly) getIntent().getSerializableExtra("EGITIM_ONLY_OBJECT");
        Course course = egitimOnly.getCurrentCourse();

        TextView toolbarTitle = (TextView) findViewById(R.id.text_toolbar_title);
        Fonts.setTypeface("BOLD", toolbarTitle, getBaseContext());
        toolbarTitle.setText(course.getTitle());
        ((TextView) findViewById(R.id.text_detay_egitimin_adi)).setText(course.getTitle());
    }
}

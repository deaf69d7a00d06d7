/*
 * Shows one course's detail screen from the course data passed in the intent, and plays it through
 * the inherited player. onCreate reads that data, fills the toolbar, image, duration, view count,
 * tags, sections, documents, like, registration, price and club parts, then wires the start button
 * to play. The price setup writes into purchaseRequired, which play later hands to the play gate
 * as its purchase flag. createProgressController gives the progress controller the same course,
 * status and course data that play used.
 */
package com.sysabex.akademim;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.EgitimOnly;
import com.sysabex.akademim.models.ValueHolder;
import com.sysabex.akademim.util.CourseAboutUtil;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.MediaPlayerProgressController;
import com.sysabex.akademim.util.NewPlayVideoUtil;
import com.sysabex.akademim.util.UcretUtil;
import com.sysabex.akademim.util.UserUtil;

/**
 * Course detail. Opened from a list row with EGITIM_ONLY_OBJECT (the course data), ATTENDEE_ID and
 * courseId. Shows the course's sections and, once the play gate lets the user, plays or opens the
 * course as its type wants (IcerikDetayActivity.playContent).
 */
public class EgitimDetayActivity extends IcerikDetayActivity {

    private EgitimOnly egitimOnly;
    private Course course;
    private CourseStatus courseStatus;
    /**
     * The intent's ATTENDEE_ID, else the attendee id in the course status; it stays null when
     * neither exists.
     */
    private Long attendeeId;
    /** True until the price check finds the course free or bought. */
    private final ValueHolder<Boolean> purchaseRequired = new ValueHolder<Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initializeLeftMenu runs before
        // showBackButton, which uses the slide holder that initializeLeftMenu finds.
        setMainLayout(R.layout.activity_egitim_detay);
        super.onCreate(savedInstanceState);
        super.initializeLeftMenu();
        showBackButton();

        // EGITIM_ONLY_OBJECT is read without a null check, so this screen needs it in its intent.
        egitimOnly = (EgitimOnly) getIntent().getSerializableExtra("EGITIM_ONLY_OBJECT");
        course = egitimOnly.getCurrentCourse();
        courseStatus = egitimOnly.getContentStatus();
        attendeeId = (Long) getIntent().getSerializableExtra("ATTENDEE_ID");
        // ATTENDEE_ID takes precedence; the status is only a fallback.
        if (attendeeId == null && courseStatus != null) {
            attendeeId = courseStatus.getAttendeeId();
        }

        TextView toolbarTitle = (TextView) findViewById(R.id.text_toolbar_title);
        Fonts.setTypeface("BOLD", toolbarTitle, getBaseContext());
        toolbarTitle.setText(course.getTitle());

        initScreenSize();
        videoImage = (ImageView) findViewById(R.id.image_video);
        changeVideoImage(getResources().getConfiguration().orientation);
        if (course.getPageDetailImage() != null) {
            // The image is asked for at initialWidth by initialHeight, so initScreenSize must run
            // before this; the stored URL is prefixed with "http:".
            Picasso.with(this).load("http:" + course.getPageDetailImage().getUrl() + "?width=" + initialWidth + "&height=" + initialHeight)
                    .into(videoImage);
        }
        ((TextView) findViewById(R.id.text_detay_sure)).setText(course.getDurationFormatted());
        // The view count is shown only when the course has one.
        if (course.getViews() != null) {
            ((TextView) findViewById(R.id.text_detay_izleme_sayisi)).setText(getString(R.string.izlenme, course.getViews()));
        }

        initTags(course.getTagList());
        CourseAboutUtil.setupCourseAbout(this, false, null, null, course, courseStatus);
        UserUtil.initSizeAtananLayout(this, courseStatus, course.getTitle(), course);
        listDocuments(course.getDocumentList(), R.id.linear_egitim_documents);
        setupLike(course);
        setupRegistration(course);

        // Set before setupUcret receives the holder, so until the price check changes it, play
        // treats the course as one to be bought.
        purchaseRequired.setValue(true);
        UcretUtil.setupUcret(this, course, R.id.linear_ucret, purchaseRequired, new UcretUtil.OnPurchaseSetupCompleteListener() {
            @Override
            public void onPurchaseRequired() {
            }

            @Override
            public void onPurchaseNotRequired() {
            }

            @Override
            public void onDerspektifTrialEnded() {
                showWarningMessage(getString(R.string.deneme_hakki_bitti));
            }
        });
        checkCampaignEgitim(course);
        setupClub(course);

        View startButton = findViewById(R.id.button_baslat);
        // An in-class course has no start button; the click listener is still set, but on a hidden
        // view.
        if (course.getCourseType() == CourseType.IN_CLASS) {
            startButton.setVisibility(View.GONE);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    /**
     * The play gate: a course that must be bought shows its warning, any other plays for a
     * signed-in user.
     */
    private void play() {
        // Only an assignment type of exactly "ASSIGNED" counts; a missing status counts as not
        // assigned.
        boolean isSizeAtananEgitim = courseStatus != null && "ASSIGNED".equals(courseStatus.getAssignType());
        // The last argument tells the gate whether the course has an active price.
        NewPlayVideoUtil.playLogic(this, false, course.getSegmentList(), new NewPlayVideoUtil.OnPlayVideoListener() {
            @Override
            public void playVideo() {
                // 0L and false sit where ProgramDetayActivity passes its program's id and true,
                // since this course is played outside a program.
                playContent(course, egitimOnly.getKALTURA_SESSION_KEY(), 0L, false, attendeeId, null, courseStatus);
            }
        }, purchaseRequired.getValue(), course.getTagList(), isSizeAtananEgitim, course.getActivePagePrice() != null);
    }

    @Override
    protected MediaPlayerProgressController createProgressController(MediaPlayer player, boolean isAudio) {
        return new MediaPlayerProgressController(this, player, null, course, courseStatus, egitimOnly, isAudio);
    }
}

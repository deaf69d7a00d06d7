package com.sysabex.akademim;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.sysabex.akademim.adapter.ElvProgramCourseListAdapter;
import com.sysabex.akademim.adapter.LvIntroAdapter;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.gson.ProgramOnlyResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.AttendanceCertificate;
import com.sysabex.akademim.models.CertificateIsEnabledResponse;
import com.sysabex.akademim.models.CertificateList;
import com.sysabex.akademim.models.CertificateListResponse;
import com.sysabex.akademim.models.CertificateStatusMap;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseId;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.CourseStatusMap;
import com.sysabex.akademim.models.CreateCertificateResponse;
import com.sysabex.akademim.models.EgitimOnly;
import com.sysabex.akademim.models.Intro;
import com.sysabex.akademim.models.NativeProgramSet;
import com.sysabex.akademim.models.PageCertificate;
import com.sysabex.akademim.models.Program;
import com.sysabex.akademim.models.ProgramOnly;
import com.sysabex.akademim.models.ProgramOnlyResponse;
import com.sysabex.akademim.models.ProgramStatus;
import com.sysabex.akademim.models.ValueHolder;
import com.sysabex.akademim.util.CourseAboutUtil;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.MediaPlayerProgressController;
import com.sysabex.akademim.util.NewPlayVideoUtil;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.Quiz;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.UcretUtil;
import com.sysabex.akademim.util.UserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Program detail. Opened from a list row (programSummaryId, ATTENDEE_ID) or, for another content
 * of the same program, by ElvProgramCourseListAdapter (request 345, also COURSE_OBJECT and the
 * content's data). Loads the program (ws_program_only) and shows the open content, the price, the
 * intros, the contents in their sets with their locks, and the program's certificate; plays the open
 * content in IcerikDetayActivity's player, reporting its progress in the program. The public
 * members are read and written by ElvProgramCourseListAdapter, Quiz and TaskUtil.
 */
public class ProgramDetayActivity extends IcerikDetayActivity {

    /**
     * Request code of the certificate screens; when they close, the certificate is checked again.
     */
    private static final int REQUEST_CERTIFICATE = 346;

    /**
     * The content open on this screen.
     */
    public Course course;
    public boolean completed;
    public ProgramStatus programStatus;
    public String currentTimeText;
    public Date currentTime;
    public Date quizLimitedTime;
    public CourseType courseType;
    public String videoType = "";
    public View youtubeView;
    public Quiz quiz;
    public ValueHolder<Boolean> purchaseRequired = new ValueHolder<Boolean>();
    public boolean isSizeAtananEgitim;
    public Long attendeeId;

    private Long programAttendeeId;
    private ProgramOnly programOnly;
    /**
     * The open content's data when another content of the program opened this screen.
     */
    private EgitimOnly egitimOnly;
    /**
     * The intro shown in place of the open content, or null.
     */
    private Intro intro;
    private ExpandableListView courseList;
    private ElvProgramCourseListAdapter courseListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainLayout(R.layout.activity_program_detay);
        super.onCreate(savedInstanceState);
        super.initializeLeftMenu();
        showBackButton();

        purchaseRequired.setValue(false);
        programAttendeeId = (Long) getIntent().getSerializableExtra("ATTENDEE_ID");
        course = (Course) getIntent().getSerializableExtra("COURSE_OBJECT");
        egitimOnly = (EgitimOnly) getIntent().getSerializableExtra("EGITIM_ONLY_OBJECT");
        Fonts.setTypeface("BOLD", (TextView) findViewById(R.id.text_toolbar_title), getBaseContext());
        Fonts.setTypeface("BOLD", (TextView) findViewById(R.id.text_program_secili_icerik), getBaseContext());

        initScreenSize();
        videoImage = (ImageView) findViewById(R.id.image_video);
        changeVideoImage(getResources().getConfiguration().orientation);
        // A YouTube video plays in the YouTube player's own screen (YoutubeUtil), not in a view of
        // this one, so the view that the list taps to stop it before a quiz is the video image.
        youtubeView = videoImage;
        findViewById(R.id.button_baslat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content plays once its program has loaded.
                if (programOnly != null) {
                    play();
                }
            }
        });

        // The list lies in the screen's ScrollView, so it is as tall as all its rows (as
        // FullLengthListView is) and the ScrollView scrolls them.
        courseList = new ExpandableListView(this) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        courseList.setGroupIndicator(null);
        ((LinearLayout) findViewById(R.id.linear_program_icerikler)).addView(courseList);
        courseList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                NativeProgramSet programSet = programOnly.getProgramSummary().getProgramSetList().get(groupPosition);
                // A set opens and closes; a group that is a single content opens the content.
                if (programSet.getId() != null) {
                    return false;
                }
                onContentClick(programSet.getCourseIdList().get(0));
                return true;
            }
        });
        courseList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                onContentClick((Long) courseListAdapter.getChild(groupPosition, childPosition));
                return true;
            }
        });
        // One set is open at a time.
        courseList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                Integer expanded = courseListAdapter.getExpandedGroup();
                if (expanded != null && expanded != groupPosition) {
                    courseList.collapseGroup(expanded);
                }
                courseListAdapter.setExpandedGroup(groupPosition);
            }
        });

        findViewById(R.id.text_program_sertifika).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCertificateClick();
            }
        });

        loadProgram();
    }

    /**
     * Asks for the program with the user's statuses; the open content is the one this screen was
     * opened for, else the program's first.
     */
    private void loadProgram() {
        String url = getString(R.string.ws_program_only) + "?programId=" + getIntent().getSerializableExtra("programSummaryId");
        if (programAttendeeId != null && programAttendeeId != 0) {
            url += "&attendeeId=" + programAttendeeId;
        }
        if (course != null) {
            url += "&courseId=" + course.getId();
        }
        if (getResources().getBoolean(R.bool.isTablet)) {
            url += "&tabletSize=true";
        }
        new NetworkManager(this).call(url, true, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                ProgramOnlyResponse programOnlyResponse = new GsonBuilder()
                        .registerTypeAdapter(ProgramOnlyResponse.class, new ProgramOnlyResponseDeserializer())
                        .create().fromJson(response, ProgramOnlyResponse.class);
                if (programOnlyResponse != null && programOnlyResponse.getData() != null
                        && programOnlyResponse.getData().getProgramSummary() != null && !isFinishing()) {
                    showProgram(programOnlyResponse.getData());
                }
            }

            @Override
            public void OnFail(Exception e) {
            }
        }, null);
    }

    private void showProgram(ProgramOnly loaded) {
        programOnly = loaded;
        programStatus = programOnly.getContentStatus();
        // The program's view of the open content (with its preconditions in the program).
        if (programOnly.getCurrentCourse() != null) {
            course = programOnly.getCurrentCourse();
        }
        courseType = course.getCourseType();
        videoType = course.getVideoType() != null ? course.getVideoType() : "";
        if (course.getPageDetailImage() != null) {
            Picasso.with(this).load("http:" + course.getPageDetailImage().getUrl() + "?width=" + initialWidth + "&height=" + initialHeight)
                    .into(videoImage);
        }
        // A quiz starts from its row in the list; a class and a survey are not played.
        if (courseType == CourseType.QUIZ || courseType == CourseType.IN_CLASS || courseType == CourseType.SURVEY) {
            findViewById(R.id.button_baslat).setVisibility(View.GONE);
        }
        Program program = programOnly.getProgramSummary();
        initTags(program.getTagList());
        isSizeAtananEgitim = programStatus != null && "ASSIGNED".equals(programStatus.getAssignType());

        ((TextView) findViewById(R.id.text_toolbar_title)).setText(program.getTitle());
        ((TextView) findViewById(R.id.text_program_secili_icerik)).setText(course.getTitle());
        UserUtil.initSizeAtananLayout(this, programStatus, program.getTitle(), course);
        CourseAboutUtil.setupCourseAbout(this, false, null, programOnly, course, getCourseStatus());
        listDocuments(programOnly.getContentDocuments(), R.id.linear_egitim_documents);
        UcretUtil.setupUcret(this, program, R.id.linear_ucret, purchaseRequired, new UcretUtil.OnPurchaseSetupCompleteListener() {
            @Override
            public void onPurchaseRequired() {
                findViewById(R.id.linear_ucret).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPurchaseNotRequired() {
            }

            @Override
            public void onDerspektifTrialEnded() {
            }
        });
        checkCampaignProgram(program);
        listIntros();

        courseListAdapter = new ElvProgramCourseListAdapter(this, programOnly, intro);
        courseList.setAdapter(courseListAdapter);
        // The set that holds the open content starts open.
        for (int i = 0; i < program.getProgramSetList().size(); i++) {
            NativeProgramSet programSet = program.getProgramSetList().get(i);
            if (programSet.getId() != null && programSet.getCourseIdList().contains(course.getId())) {
                courseList.expandGroup(i);
            }
        }
        showCertificateStatus(programOnly.getCertificateStatusMap());
    }

    /**
     * The play gate as the list uses it for a content of the program (public in the program, the
     * program's segments and tags, purchase); then the open content plays: its video with the
     * session key and video id that its course detail gave when another content opened this
     * screen, else with the program's.
     */
    private void play() {
        Program program = programOnly.getProgramSummary();
        NewPlayVideoUtil.playLogic(this, isPublicInProgram(), program.getSegmentList(), new NewPlayVideoUtil.OnPlayVideoListener() {
            @Override
            public void playVideo() {
                Intent intent = getIntent();
                String kalturaSessionKey = intent.hasExtra("KALTURA_SESSION_KEY") ? intent.getStringExtra("KALTURA_SESSION_KEY") : programOnly.getKALTURA_SESSION_KEY();
                CourseStatus courseStatus = getCourseStatus();
                if (courseType == CourseType.VIDEO) {
                    String videoId = intent.hasExtra("VIDEO_ID") ? intent.getStringExtra("VIDEO_ID") : programOnly.getVideoId();
                    ProgramDetayActivity.this.playVideo(videoType, videoId, kalturaSessionKey);
                } else {
                    playContent(course, kalturaSessionKey, programOnly.getProgramSummary().getId(), true,
                            courseStatus != null ? courseStatus.getAttendeeId() : null, programStatus, courseStatus);
                }
            }
        }, purchaseRequired.getValue(), program.getTagList(), isSizeAtananEgitim, isToPurhcaseFromLms());
    }

    /**
     * Whether the open content is public in the program: as the list that opened this screen said
     * (IS_PREVIEW), else as the program says.
     */
    private boolean isPublicInProgram() {
        boolean isPublic = false;
        if (programOnly.getProgramSummary().getCourseIdList() != null) {
            for (CourseId courseId : programOnly.getProgramSummary().getCourseIdList()) {
                if (courseId.getId().equals(course.getId())) {
                    isPublic = courseId.getPublicInProgram();
                }
            }
        }
        return getIntent().getBooleanExtra("IS_PREVIEW", isPublic);
    }

    @Override
    protected MediaPlayerProgressController createProgressController(MediaPlayer player, boolean isAudio) {
        return new MediaPlayerProgressController(this, player, null, course, programStatus, programOnly, egitimOnly, isAudio);
    }

    /**
     * The open content's status in the program, or null.
     */
    private CourseStatus getCourseStatus() {
        return programOnly.getCourseStatusMap() == null ? null : programOnly.getCourseStatusMap().get(course.getId());
    }

    /**
     * A program's campaign text shows at most once in 24 hours per program, as
     * checkCampaignEgitim does for a course.
     */
    private void checkCampaignProgram(Program program) {
        if (program.getPageCampaignText() == null) {
            return;
        }
        long lastShown = PrefsUtil.getCampaignProgram(this, program.getId());
        long now = Calendar.getInstance().getTimeInMillis();
        if (lastShown == 0 || lastShown + (24 * 60 * 60 * 1000) < now) {
            SysabexDialog sysabexDialog = new SysabexDialog(this, SysabexDialogType.BILGI);
            sysabexDialog.setMessage(program.getPageCampaignText());
            sysabexDialog.show();
            PrefsUtil.setCampaingProgram(this, program.getId(), now);
        }
    }

    /**
     * The program's intros; the one shown is highlighted. A tap shows an intro in place of the open
     * content.
     */
    private void listIntros() {
        ListView introList = (ListView) findViewById(R.id.listview_program_intro);
        List<Intro> intros = programOnly.getProgramSummary().getIntros();
        if (intros == null || intros.isEmpty()) {
            introList.setVisibility(View.GONE);
            return;
        }
        final LvIntroAdapter introAdapter = new LvIntroAdapter(this, R.layout.item_of_program, intro);
        introAdapter.addAll(intros);
        introList.setAdapter(introAdapter);
        introList.setVisibility(View.VISIBLE);
        introList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intro = introAdapter.getItem(position);
                ((TextView) findViewById(R.id.text_program_secili_icerik)).setText(intro.getName());
                CourseAboutUtil.setupCourseAbout(ProgramDetayActivity.this, true, intro, programOnly, course, getCourseStatus());
                listIntros();
                courseListAdapter.setIntro(intro);
                refreshCourseList();
            }
        });
    }

    private void onContentClick(Long courseId) {
        for (Course programCourse : programOnly.getProgramSummary().getCourseList()) {
            if (programCourse.getId().equals(courseId)) {
                ElvProgramCourseListAdapter.onContentClick(programCourse, course, this, programOnly, intro);
                return;
            }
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
     * Marks the content as completed in the program's status map, and no longer a precondition
     * still open of the contents that wait for it.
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
        for (Course programCourse : programOnly.getProgramSummary().getCourseList()) {
            if (programCourse.getPreconditionIdList() != null && programCourse.getPreconditionIdList().remove(completedCourse.getId())) {
                List<String> titles = new ArrayList<String>(Arrays.asList(programCourse.getPreconditionText().split(",")));
                titles.remove(completedCourse.getTitle());
                programCourse.setPreconditionText(TextUtils.join(",", titles));
                programCourse.setPreconditionOk(programCourse.getPreconditionIdList().isEmpty());
            }
        }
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
        onContentClick(order.get(next));
    }

    /**
     * Draws the content list again from the program's current statuses and locks.
     */
    public void refreshCourseList() {
        if (courseListAdapter != null) {
            courseListAdapter.setProgramOnly(programOnly);
            courseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The user's certificates of this program (ws_certificate_list), each opening its own screen.
     * Guests have none.
     */
    public void listCertificate() {
        if (App.getUser_2() == null || programOnly == null) {
            return;
        }
        NetworkManager networkManager = new NetworkManager(this);
        networkManager.setStopWarning();
        networkManager.call(getString(R.string.ws_certificate_list) + "?programId=" + programOnly.getProgramSummary().getId(), false, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                CertificateListResponse certificateListResponse = new Gson().fromJson(response, CertificateListResponse.class);
                if (certificateListResponse != null && certificateListResponse.getData() != null
                        && certificateListResponse.getData().getCertificateList() != null) {
                    showCertificateList(certificateListResponse.getData());
                }
            }

            @Override
            public void OnFail(Exception e) {
            }
        }, null);
    }

    private void showCertificateList(final CertificateList certificateList) {
        LinearLayout rows = (LinearLayout) findViewById(R.id.linear_program_sertifika_listesi);
        rows.removeAllViews();
        for (final PageCertificate certificate : certificateList.getCertificateList()) {
            TextView row = new TextView(this);
            row.setPadding(24, 24, 24, 24);
            row.setText(certificate.getCertificateName() + " (" + certificate.getReferenceNumber() + ")");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProgramDetayActivity.this, AttendanceCertificateListActivity.class);
                    intent.putExtra(AttendanceCertificateListActivity.ATTENDANCE_CERTIFICATE, certificateList);
                    intent.putExtra("id", certificate.getId());
                    startActivityForResult(intent, REQUEST_CERTIFICATE);
                }
            });
            rows.addView(row);
        }
        findViewById(R.id.linear_program_sertifikalar).setVisibility(certificateList.getCertificateList().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks whether the program's certificate can be had now (ws_certificate_is_enabled), e.g. after
     * its last content is completed. Guests get none.
     */
    public void checkIfCertificateIsEnabled() {
        if (App.getUser_2() == null || programOnly == null) {
            return;
        }
        NetworkManager networkManager = new NetworkManager(this);
        networkManager.setStopWarning();
        networkManager.call(getString(R.string.ws_certificate_is_enabled) + "?programId=" + programOnly.getProgramSummary().getId(), false, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                CertificateIsEnabledResponse certificateIsEnabledResponse = new Gson().fromJson(response, CertificateIsEnabledResponse.class);
                if (certificateIsEnabledResponse != null && certificateIsEnabledResponse.getData() != null) {
                    programOnly.setCertificateStatusMap(certificateIsEnabledResponse.getData().getCertificateStatusMap());
                    showCertificateStatus(programOnly.getCertificateStatusMap());
                }
            }

            @Override
            public void OnFail(Exception e) {
            }
        }, null);
    }

    /**
     * The certificate button: to see the certificate once made, to make it once the program is
     * completed; otherwise hidden.
     */
    private void showCertificateStatus(CertificateStatusMap certificateStatus) {
        TextView certificateButton = (TextView) findViewById(R.id.text_program_sertifika);
        boolean exists = certificateStatus != null && Boolean.TRUE.equals(certificateStatus.getcertificateExists());
        boolean enabled = certificateStatus != null && Boolean.TRUE.equals(certificateStatus.getcertificateEnabled());
        certificateButton.setVisibility(exists || enabled ? View.VISIBLE : View.GONE);
        certificateButton.setText(exists ? R.string.sertifikayi_goruntule : R.string.sertifika_olustur);
    }

    private void onCertificateClick() {
        CertificateStatusMap certificateStatus = programOnly.getCertificateStatusMap();
        if (Boolean.TRUE.equals(certificateStatus.getcertificateExists())) {
            // The image of the certificate made on this device, else the template's.
            AttendanceCertificate stored = PrefsUtil.getAttendanceCertificate(this);
            String mainImage = certificateStatus.getCertificateTemplate() != null && certificateStatus.getCertificateTemplate().getmainImage() != null
                    ? certificateStatus.getCertificateTemplate().getmainImage().geturl() : null;
            if (stored.getLogId().equals(certificateStatus.getcertificateLogId()) && !TextUtils.isEmpty(stored.getImage())) {
                mainImage = stored.getImage();
            }
            Intent intent = new Intent(this, AttendanceCertificateActivity.class);
            intent.putExtra("certificateLogId", certificateStatus.getcertificateLogId());
            intent.putExtra("referenceNumber", certificateStatus.getreferenceNumber());
            intent.putExtra("publicUrl", certificateStatus.getpublicUrl());
            intent.putExtra("mainImage", mainImage);
            startActivityForResult(intent, REQUEST_CERTIFICATE);
            return;
        }
        // The form starts with what the server knows (ws_create_certificate).
        new NetworkManager(this).call(getString(R.string.ws_create_certificate) + "?programId=" + programOnly.getProgramSummary().getId(), true, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                CreateCertificateResponse createCertificateResponse = new Gson().fromJson(response, CreateCertificateResponse.class);
                if (createCertificateResponse != null && createCertificateResponse.getData() != null) {
                    Long programAttendee = getProgramAttendeeId();
                    Intent intent = new Intent(ProgramDetayActivity.this, CertificateInfoActivity.class);
                    intent.putExtra("programId", programOnly.getProgramSummary().getId().longValue());
                    intent.putExtra("programAttendeeId", programAttendee != null ? programAttendee.longValue() : 0L);
                    intent.putExtra(CertificateInfoActivity.CERTIFICATE_ONLY_OBJECT, createCertificateResponse.getData());
                    startActivityForResult(intent, REQUEST_CERTIFICATE);
                }
            }

            @Override
            public void OnFail(Exception e) {
            }
        }, null);
    }

    /**
     * After a certificate screen the certificate is checked again; after another content of the
     * program (345) or a visited site (555) the program's statuses are loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CERTIFICATE) {
            checkIfCertificateIsEnabled();
            listCertificate();
        } else if (requestCode == 345 || resultCode == 555) {
            loadProgram();
        }
    }
}

/*
 * Gives content detail screens their shared behaviour: a once-a-day campaign popup, sizing of the
 * video image, launching external sites through the Papagei login, like/unlike voting with its
 * percentage, the collapsible document list, and playing each content type in a media player,
 * pager, list or another screen. A subclass calls initScreenSize and initTags before the methods
 * that read initialWidth, initialHeight and the tag flags. The mediaPlayer and progressController
 * fields are shared by startMediaPlayer, pause and stopMediaPlayer, and onPause and onDestroy
 * pause or release them with the screen's lifecycle. Network calls go through NetworkManager, and
 * their listeners update views of this activity.
 */
package com.sysabex.akademim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.akademim.adapter.LvPdfPagerAdapter;
import com.sysabex.akademim.adapter.LvPptAdapter;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.enums.SysabexLoginDialogContent;
import com.sysabex.akademim.gson.PapageiLoginResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.ClubSummary;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.Document;
import com.sysabex.akademim.models.FileContentImageList;
import com.sysabex.akademim.models.GetLikePercentage;
import com.sysabex.akademim.models.LikeUnlikeResponse;
import com.sysabex.akademim.models.NewLiveStream;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.models.PapageiLoginResponse;
import com.sysabex.akademim.models.ProgramStatus;
import com.sysabex.akademim.models.Segment;
import com.sysabex.akademim.models.Tag;
import com.sysabex.akademim.util.ClubSubscriptionUtil;
import com.sysabex.akademim.util.ContentRegistrationDialog;
import com.sysabex.akademim.util.DocumentViewer;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.MediaPlayerProgressController;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.ResizableSurfaceView;
import com.sysabex.akademim.util.TaskUtil;
import com.sysabex.akademim.util.ToggleImageLabeledButton;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.SysabexLoginDialog;
import com.sysabex.akademim.util.UserLikeUtil;
import com.sysabex.akademim.util.UserUtil;
import com.sysabex.akademim.util.Utils;
import com.sysabex.akademim.util.YoutubeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared helpers for content detail screens: campaign popup, video image sizing, Papagei launch,
 * like/unlike voting and the document list.
 * Also the player and the other ways a content opens (playContent), and the like block,
 * registration and club panels; the screen's layout holds include_oynatici and
 * include_icerik_detay.
 */
public abstract class IcerikDetayActivity extends MenuActivity {

    /**
     * Video size in pixels set by initScreenSize, used for the portrait video image and for the
     * playing surface; both stay 0 until that method runs in landscape or portrait.
     */
    public int initialWidth;
    public int initialHeight;
    public ImageView videoImage;
    public boolean isSizeInitialised = false;

    /**
     * Set to true by initTags when the content carries the matching tag name; never set back to
     * false here, and read by isShowClubWarning.
     */
    public boolean isProfesyonel = false;
    public boolean isGnctrkcll = false;
    public boolean isTurkcellilereOzel = false;

    /**
     * Shows the course's campaign text at most once every 24 hours per course id; a null campaign
     * text shows nothing.
     */
    void checkCampaignEgitim(Course course) {
        if (course.getPageCampaignText() == null) {
            return;
        }
        // Passes when the price list is non-empty, when the course is public with an empty price
        // list, or when the external site type is DERSPEKTIF or DISC; a private course with no
        // prices and another site type gets no popup.
        if ((course.getPagePriceList().size() <= 0 && course.getPublicContent()) || course.getPagePriceList().size() > 0 || (!TextUtils.isEmpty(course.getExternalSiteType()) && (course.getExternalSiteType().equals("DERSPEKTIF") || course.getExternalSiteType().equals("DISC")))) {
            // A stored 0 counts as never shown for this course.
            long last_showed_timestamp = PrefsUtil.getCampaignEgitim(this, course.getId());
            long current_time = Calendar.getInstance().getTimeInMillis();

            // 24 * 60 * 60 * 1000 = 86,400,000 ms; a popup shown at time T shows again only once
            // the current time is later than T + 86,400,000.
            if (last_showed_timestamp == 0 ||
                    last_showed_timestamp + (24 * 60 * 60 * 1000) < current_time) {

                SysabexDialog sysabexDialog = new SysabexDialog(this, SysabexDialogType.BILGI);
                sysabexDialog.setMessage(course.getPageCampaignText());
                sysabexDialog.show();
                // The time is saved only when the dialog is shown, so the 24-hour window starts at
                // the last display.
                PrefsUtil.setCampaingEgitim(this, course.getId(), current_time);
            }
        }
    }
    /**
     * Builds a video size whose width is the screen's shorter side and whose height is that side
     * times short/long, so both orientations give the same size; any other orientation leaves the
     * fields unchanged.
     */
    void initScreenSize(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape heightPixels is the short side; for 1920x1080 the width is 1080, the
            // ratio 1080/1920 = 0.5625, and the height (int)(1080 * 0.5625) = 607.
            this.initialWidth = displayMetrics.heightPixels;
            double ratio = displayMetrics.heightPixels * 1.0 / displayMetrics.widthPixels;
            this.initialHeight = (int) (initialWidth * ratio);
        } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait widthPixels is the short side; for 1080x1920 this gives the same 1080 by
            // 607 as landscape.
            this.initialWidth = displayMetrics.widthPixels;
            double ratio = displayMetrics.widthPixels * 1.0 / displayMetrics.heightPixels;
            this.initialHeight = (int) (initialWidth * ratio);
        }
    }
    /**
     * Sets each flag whose localised tag name matches a tag exactly; a null or empty list leaves
     * all three flags as they are.
     */
    void initTags(List<Tag> tags) {
        if (tags != null && tags.size() > 0) {
            for (Tag t : tags) {
                // One tag can match only one name, but several tags can set several flags.
                if (t.getName().equals(getString(R.string.profesyoneller))) {
                    this.isProfesyonel = true;
                }
                if (t.getName().equals(getString(R.string.turkcellilere_ozel))) {
                    this.isTurkcellilereOzel = true;
                }
                if (t.getName().equals(getString(R.string.gnctrkcll))) {
                    this.isGnctrkcll = true;
                }
            }
        }
    }

    boolean isShowClubWarning(Course course) {
        // Reads the tag flags, so initTags must run first. All three conditions must hold: a club
        // tag, a non-empty segment list and a SYSABEX or SOL_SYSABEX user source.
        if ((this.isGnctrkcll || this.isProfesyonel) &&
                course.getSegmentList().size() > 0 &&
                (App.getUser_2().getUserSourceType().equals("SYSABEX") ||
                        App.getUser_2().getUserSourceType().equals("SOL_SYSABEX"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the text in an information dialog with no further action.
     */
    void showWarningMessage(String text) {
        SysabexDialog sysabexDialog = new SysabexDialog(this, SysabexDialogType.BILGI);
        sysabexDialog.setMessage(text);
        sysabexDialog.show();
    }

    /**
     * Does nothing until a subclass assigns videoImage; any orientation other than landscape takes
     * the portrait size.
     */
    void changeVideoImage(int orientation) {
        if (videoImage != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                imageLandscape();
            } else {
                imagePortrait();
            }
        }
    }

    /**
     * Uses the size from initScreenSize, so it must run after that method; on those phones a 20 dp
     * margin is taken from both sides of the size.
     */
    void imagePortrait() {
        if (Utils.isSysabexPhone()) {
            // Sysabex telefonlarda genişlik ve yükseklikten 20 dp çıkarılıyor.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

            videoImage.getLayoutParams().width = initialWidth- margin;
            videoImage.getLayoutParams().height = initialHeight - margin;
        } else {
            videoImage.getLayoutParams().width = initialWidth;
            videoImage.getLayoutParams().height = initialHeight;
        }
    }

    /**
     * Fills the whole current display rather than the stored size, read again here because the
     * display has turned.
     */
    void imageLandscape() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // In landscape heightPixels is the short side, so the image gets, for example, 1920 by
        // 1080 pixels.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        if (Utils.isSysabexPhone()) {
            // Sysabex telefonlarda genişlik ve yükseklikten 20 dp çıkarılıyor.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

            videoImage.getLayoutParams().width = width - margin;
            videoImage.getLayoutParams().height = height -margin;
        } else {
            videoImage.getLayoutParams().width = width;
            videoImage.getLayoutParams().height = height;
        }
    }


    void delayOrientationReset() {
        // This runs only when the system auto-rotate setting is 1 (missing setting counts as 0).
        // After 5000 ms the requested orientation goes back to unspecified so rotation follows the
        // device again, and the timer ends its thread.
        if (Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    timer.cancel();
                }
            };
            timer.schedule(task, 5000);
        }
    }

    /**
     * With isToken true the URL opens as given; otherwise a login call fetches a token and appends
     * it to the URL before the site opens in the web view screen.
     */
    void startPapagei(boolean isToken, final String external_site_url, final String title, final Long courseId, final Long programId, final boolean isProgram, final Long attendeeId, final ProgramStatus programStatus, final CourseStatus courseStatus, final Activity activity) {
        if (isToken) {
            showPapagei(external_site_url, title, courseId, programId, isProgram, attendeeId, programStatus, courseStatus, activity);
        } else {
            // The response goes through the custom PapageiLoginResponse deserializer registered
            // here rather than default Gson mapping.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(PapageiLoginResponse.class, new PapageiLoginResponseDeserializer());
            final Gson gson =  builder.create();
            new NetworkManager(activity).call(activity.getResources().getString(R.string.ws_papagei_login), true, new NetworkListener() {
                @Override
                public void OnResponse(String jsonResponse) {
                    if (jsonResponse != null) {
                        // A non-empty response always opens the site; without a token in the data
                        // the URL opens unchanged.
                        if (jsonResponse.length() > 0) {
                            PapageiLoginResponse papageiLoginResponse = gson.fromJson(jsonResponse, PapageiLoginResponse.class);
                            String papageiURL = external_site_url;
                            if (papageiLoginResponse != null &&
                                    papageiLoginResponse.getData() != null &&
                                    papageiLoginResponse.getData().getToken() != null) {
                                // The token joins an existing query with & or starts one with ?;
                                // for example "page?a=1" becomes "page?a=1&token=T" and "page"
                                // becomes "page?token=T".
                                if (external_site_url.contains("?"))
                                {
                                    papageiURL = external_site_url + "&token=" + papageiLoginResponse.getData().getToken();
                                }
                                else {
                                    papageiURL = external_site_url+ "?token=" + papageiLoginResponse.getData().getToken();
                                }

                            }

                            showPapagei(papageiURL, title, courseId, programId, isProgram, attendeeId, programStatus, courseStatus, activity);
                        } else {
                            SysabexDialog sysabexMiniDialog = new SysabexDialog(IcerikDetayActivity.this, SysabexDialogType.HATA);
                            sysabexMiniDialog.setMessage(getString(R.string.error_getpapageiurltask));
                            sysabexMiniDialog.show();
                        }
                    }
                }

                // Left empty here; the error text is passed to NetworkManager as its last
                // argument.
                @Override
                public void OnFail(Exception e) {

                }
            }, activity.getResources().getString(R.string.error_getpapageiurltask));

        }
    }

    /**
     * Builds the web view intent that marks the page as Papagei and carries the course and program
     * ids; the attendee id goes in only for an ASSIGNED status.
     */
    public void showPapagei(final String external_site_url, final String title, Long courseId, final Long programId, boolean isProgram, Long attendeeId, ProgramStatus programStatus, CourseStatus courseStatus, final Activity activity) {
        final Intent webViewIntent = new Intent(activity, WebviewActivity.class);
        webViewIntent.putExtra("WEBVIEW_URL", external_site_url);
        webViewIntent.putExtra("WEBVIEW_TITLE", title);
        webViewIntent.putExtra("IS_PAPAGEI", true);
        webViewIntent.putExtra("COURSE_ID", courseId);
        webViewIntent.putExtra("PROGRAM_ID", programId);
        // For a program the program's assign type decides, otherwise the course's; a null status
        // or assign type leaves ATTENDEE_ID out.
        if (isProgram) {
            if (programStatus != null &&
                    programStatus.getAssignType() != null &&
                    programStatus.getAssignType().equals("ASSIGNED")) {
                webViewIntent.putExtra("ATTENDEE_ID", attendeeId);
            }
        } else {
            if (courseStatus != null &&
                    courseStatus.getAssignType() != null &&
                    courseStatus.getAssignType().equals("ASSIGNED")) {
                webViewIntent.putExtra("ATTENDEE_ID", attendeeId);
            }
        }

        webViewIntent.putExtra("IS_PROGRAM", isProgram);

        // Started for a result with request code 0 on the given activity, which need not be this
        // one.
        activity.startActivityForResult(webViewIntent, 0);
    }


    /**
     * A logged-out user gets the login dialog with the WATCH_LIST content instead of a vote.
     */
    void startLikeUnlikeTask(Boolean isLike, Long courseId) {

        if (App.getUser_2() != null) {
            sendLike(isLike, courseId);

        } else {
            SysabexLoginDialog sysabexLoginDialog = new SysabexLoginDialog(this, SysabexLoginDialogContent.WATCH_LIST);
            sysabexLoginDialog.show();
        }

    }

    /**
     * Sends the vote as query parameters, for example likeUnlike=true&courseId=42 appended to the
     * like service address.
     */
    private void sendLike(boolean isLike, final long courseId) {
        final Gson gson = new Gson();
        String url =  getString(R.string.ws_like_course)
                + "?likeUnlike=" + isLike
                + "&courseId=" + courseId;

        new NetworkManager(IcerikDetayActivity.this).call(url, true, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                // A null or unsuccessful result skips the confirmation but still falls through to
                // the percentage refresh.
                LikeUnlikeResponse likeUnlikeResponse = gson.fromJson(response, LikeUnlikeResponse.class);
                if (likeUnlikeResponse != null &&
                        likeUnlikeResponse.getResult() != null &&
                        likeUnlikeResponse.getResult().isSuccess()) {
                    // The confirmation dialog is skipped once the activity is finishing, since the
                    // response can arrive after the user has left.
                    if (!isFinishing()) {
                        SysabexDialog sysabexMiniDialog = new SysabexDialog(IcerikDetayActivity.this, SysabexDialogType.BASARI);
                        sysabexMiniDialog.setMessage(getString(R.string.tercihiniz_kaydedildi));
                        sysabexMiniDialog.show();
                    }
                }
                // Runs after every response, so the percentage text replaces the vote buttons
                // whatever the vote result.
                getLikingPercentage(courseId);
            }

            @Override
            public void OnFail(Exception e) {
            }
        }, getString(R.string.error_likeunliketask));

    }


    /**
     * Fetches the share of users who found the course useful and swaps the vote buttons for that
     * percentage text.
     */
    private void getLikingPercentage(final long courseId) {
        final Gson gson = new Gson();
        String url =  getString(R.string.ws_getlike_percentage)
                + "?courseId=" + courseId;

        new NetworkManager(IcerikDetayActivity.this).call(url, true, new NetworkListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void OnResponse(String response) {
                GetLikePercentage getLikePercentage = gson.fromJson(response, GetLikePercentage.class);
                // Missing data counts as 0, so the percentage text is still shown; only a negative
                // value from the service skips it.
                float percentage = 0;
                if (getLikePercentage != null && getLikePercentage.getData() != null) {
                    percentage = getLikePercentage.getData().floatValue();
                }
                if (percentage >= 0) {

                    // The vote block and the percentage text are looked up by id, so the screen's
                    // layout must contain both.
                    LinearLayout linear_anket_yardimci_oldu_mu = (LinearLayout) IcerikDetayActivity.this.findViewById(R.id.linear_anket_yardimci_oldu_mu);
                    linear_anket_yardimci_oldu_mu.setVisibility(View.GONE);

                    TextView text_anket_like_percentage = (TextView) IcerikDetayActivity.this.findViewById(R.id.text_anket_like_percentage);
                    Fonts.setTypeface("REGULAR", text_anket_like_percentage, IcerikDetayActivity.this.getBaseContext());
                    text_anket_like_percentage.setVisibility(View.VISIBLE);
                    Fonts.setTypeface("BOLD", text_anket_like_percentage, IcerikDetayActivity.this);
                    // Utils.getNumberWithAdjunction formats the value put after the % sign in the
                    // Turkish sentence.
                    text_anket_like_percentage.setText("Kişilerin %" + Utils.getNumberWithAdjunction(percentage) + " bu eğitimi faydalı buldu.");
                }
            }

            @Override
            public void OnFail(Exception e) {
            }
        }, getString(R.string.unknown_exception));

    }

    /**
     * True only when all five page manager values (URL, partner id, sub-partner id, phone and
     * tablet keys) are non-null and non-empty; kalturaUrl returns null without them.
     */
    public boolean checkKalturaUrlPageManagerKeyIsValid() {
        return Utils.getPageManagerString(getString(R.string.kaltura_android_url)) != null && !Utils.getPageManagerString(getString(R.string.kaltura_android_url)).equals("")
                && Utils.getPageManagerString(getString(R.string.kaltura_partnerid)) != null && !Utils.getPageManagerString(getString(R.string.kaltura_partnerid)).equals("")
                && Utils.getPageManagerString(getString(R.string.kaltura_subpartnerid)) != null && !Utils.getPageManagerString(getString(R.string.kaltura_subpartnerid)).equals("")
                && Utils.getPageManagerString(getString(R.string.kaltura_phone)) != null && !Utils.getPageManagerString(getString(R.string.kaltura_phone)).equals("")
                && Utils.getPageManagerString(getString(R.string.kaltura_tablet)) != null && !Utils.getPageManagerString(getString(R.string.kaltura_tablet)).equals("")

                ;
    }


    /**
     * Fills the collapsible document section with one row per document; a null or empty list hides
     * the container with id listId and sets up nothing else.
     */
    public void listDocuments(List<Document> documents, int listId) {
        final LinearLayout linear_documents_container = (LinearLayout) findViewById(listId);
        if (documents == null) {
            linear_documents_container.setVisibility(View.GONE);
            return;
        } else if (documents.size() == 0) {
            linear_documents_container.setVisibility(View.GONE);
            return;
        }

        // The toggle and content views are fixed ids, while the container comes from listId, so
        // both must be in the same layout.
        View egitimdocumentsToggle = findViewById(R.id.frame_egitim_documents_toggle);
        final ToggleImageLabeledButton toggleButton = (ToggleImageLabeledButton) egitimdocumentsToggle.findViewById(R.id.togglebutton_egitim_documents);
        // The toggle starts closed; each click flips its state and shows or hides the document
        // rows to match.
        toggleButton.setState(false);
        final LinearLayout egitimDocumentsContent = (LinearLayout) findViewById(R.id.linear_egitim_documents_content);
        egitimdocumentsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleButton.setState(!toggleButton.getState());
                if (toggleButton.getState()) {
                    egitimDocumentsContent.setVisibility(View.VISIBLE);
                } else {
                    egitimDocumentsContent.setVisibility(View.GONE);
                }
            }
        });

        final TextView text_egitim_dokumanlari = (TextView) findViewById(R.id.text_egitim_dokumanlari);
        Fonts.setTypeface("BOLD", text_egitim_dokumanlari, this.getBaseContext());

        LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are added to the existing content view without clearing it, so each call appends
        // one more set of rows.
        for (Document document : documents) {
            View documentItem = vi.inflate(R.layout.item_document_list, egitimDocumentsContent, false);

            ImageView image_document = (ImageView) documentItem.findViewById(R.id.image_document);

            // The icon comes from the part after the last dot of the file name; a null name, or
            // one without a dot, keeps the default icon.
            int imageId = R.drawable.ic_file_default; // default image
            if (document.getFileName() != null) {
                // split takes a regular expression, so the dot is escaped; "notes.v2.docx" gives
                // the parts "notes", "v2" and "docx".
                String[] splittedFilename = document.getFileName().split("\\.");
                if (splittedFilename.length > 1) {
                    String extension = splittedFilename[splittedFilename.length - 1];

                    // Matching is by prefix and case-sensitive: "docx" takes the doc icon and
                    // "xlsx" the xls icon, while "PDF" matches nothing and keeps the default.
                    if (extension.startsWith("acd")) {
                        imageId = R.drawable.ic_file_acd;
                    } else if (extension.startsWith("doc")) {
                        imageId = R.drawable.ic_file_doc;
                    } else if (extension.startsWith("pdf")) {
                        imageId = R.drawable.ic_file_pdf;
                    } else if (extension.startsWith("ppt")) {
                        imageId = R.drawable.ic_file_ppt;
                    } else if (extension.startsWith("xls")) {
                        imageId = R.drawable.ic_file_xls;
                    } else if (extension.startsWith("zip") || extension.startsWith("rar")) {
                        imageId = R.drawable.ic_file_zip;
                    }

                }
            }
            image_document.setImageResource(imageId);

            TextView text_document_name = (TextView) documentItem.findViewById(R.id.text_document_name);
            Fonts.setTypeface("MEDIUM", text_document_name, getBaseContext());
            text_document_name.setText(document.getName());
            // The document is stored on the row so the shared click handler can read it back from
            // the clicked view.
            documentItem.setTag(document);
            documentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file name goes to DocumentViewer with the URL.
                    Document document = (Document) view.getTag();
                    new DocumentViewer(IcerikDetayActivity.this).openDocument(document.getUrl(), document.getFileName());
                }
            });
            egitimDocumentsContent.addView(documentItem);

        }
    }

    /** The player of the audio, video or live stream being played, or null. */
    protected MediaPlayer mediaPlayer;
    /** Reports the playing time of mediaPlayer; made by createProgressController. */
    protected MediaPlayerProgressController progressController;

    /**
     * Opens the content as its type wants: video, audio and live stream in the player, PDF and
     * PowerPoint pages, HTML content, web contents, or the notice that a quiz runs inside its
     * program. Call it once the play gate (NewPlayVideoUtil.playLogic) lets the user play.
     * programId is 0 outside a program.
     */
    public void playContent(Course course, String kalturaSessionKey, Long programId, boolean isProgram, Long attendeeId,
                            ProgramStatus programStatus, CourseStatus courseStatus) {
        switch (course.getCourseType()) {
            case VIDEO:
                playVideo(course.getVideoType(), course.getVideoId(), kalturaSessionKey);
                break;
            case AUDIO:
                startMediaPlayer(kalturaUrl(course.getAudioId(), kalturaSessionKey), true);
                break;
            case LIVE_STREAM:
                // A null live stream plays nothing; any status other than LIVE plays the waiting
                // video.
                NewLiveStream liveStream = course.getLiveStream();
                // Before the stream starts, its waiting video plays.
                if (liveStream != null && "LIVE".equals(liveStream.getLiveStreamingStatus())) {
                    startMediaPlayer(liveStream.getStreamUrl(), false);
                } else if (liveStream != null) {
                    playVideo(liveStream.getBeforeStreamingVideoType(), liveStream.getBeforeStreamingVideoId(), kalturaSessionKey);
                }
                break;
            case PDF:
            case POWERPOINT:
                showPages(course);
                break;
            case HTML:
                Intent htmlIntent = new Intent(this, HTMLContentActivity.class);
                htmlIntent.putExtra("course", course);
                startActivityForResult(htmlIntent, 0);
                break;
            // ELEARNING, ASSESSMENT and the EXTERNAL_SITE paths hand off to TaskUtil or
            // startPapagei with this activity as the screen that opens the result.
            case ELEARNING:
                TaskUtil.getELearningURLTask(course.getId(), programId, isProgram, course.getPublicContent(), course.getTitle(),
                        attendeeId, programStatus, courseStatus, this);
                break;
            case ASSESSMENT:
                // A completed assessment opens on its result page.
                TaskUtil.getOSPUrlTask(course.getId(), course.getTitle(), programId, isProgram, attendeeId, programStatus,
                        courseStatus != null && "COMPLETED".equals(courseStatus.getCompleteStatus()), courseStatus, this);
                break;
            case EXTERNAL_SITE:
                if ("SECIM_REHBERI".equals(course.getExternalSiteType())) {
                    TaskUtil.userTokenTask(course.getExternalSiteUrl(), course.getTitle(), course.getId(), programId, isProgram,
                            attendeeId, programStatus, courseStatus, this);
                } else {
                    // Only a site integrated by token needs the login call; others open as given.
                    startPapagei(!"TOKEN".equals(course.getExternalSiteEntegrationType()), course.getExternalSiteUrl(),
                            course.getTitle(), course.getId(), programId, isProgram, attendeeId, programStatus, courseStatus, this);
                }
                break;
            case QUIZ:
                showWarningMessage(Utils.getPageManagerString(getString(R.string.playout_quiz)));
                break;
            // Any other content type plays nothing here.
            default:
                break;
        }
    }

    /** A YouTube video in the YouTube player, any other on the video platform in the media player. */
    public void playVideo(String videoType, String videoId, String kalturaSessionKey) {
        // Only the exact value YOUTUBE uses the YouTube player; a null type goes to the media
        // player path.
        if ("YOUTUBE".equals(videoType)) {
            YoutubeUtil.showPlayer(this, videoId);
        } else {
            startMediaPlayer(kalturaUrl(videoId, kalturaSessionKey), false);
        }
    }

    /**
     * The address of an entry (a video or audio id) on the video platform, built from the page
     * manager's Kaltura keys and the content's session key; null when a key is missing.
     */
    public String kalturaUrl(String entryId, String sessionKey) {
        // A null entry id, or any missing page manager key, gives null, which startMediaPlayer
        // turns into the warning.
        if (entryId == null || !checkKalturaUrlPageManagerKeyIsValid()) {
            return null;
        }
        String url = Utils.getPageManagerString(getString(R.string.kaltura_android_url));
        // The tablet or phone key is chosen by the isTablet resource, so one address serves both
        // device kinds with its own player configuration.
        int uiConf = getResources().getBoolean(R.bool.isTablet) ? R.string.kaltura_tablet : R.string.kaltura_phone;
        return url + "?partnerId=" + Utils.getPageManagerString(getString(R.string.kaltura_partnerid))
                + "&subPartnerId=" + Utils.getPageManagerString(getString(R.string.kaltura_subpartnerid))
                + "&uiConfId=" + Utils.getPageManagerString(getString(uiConf))
                + "&entryId=" + entryId + "&ks=" + sessionKey;
    }

    /**
     * Plays the address in a new media player (a video on the surface_video surface, sized to the
     * video image); once it plays, the progress controller reports its playing time. A null
     * address or one the player refuses shows a warning.
     */
    public void startMediaPlayer(String url, final boolean isAudio) {
        // Any earlier player and its progress reports are released first, so only one player plays
        // at a time.
        stopMediaPlayer();
        if (url == null) {
            showWarningMessage(getString(R.string.icerik_oynatilamiyor));
            return;
        }
        // The new player becomes the mediaPlayer field only after its data source is accepted, so
        // a refused address leaves the field null.
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (IOException | IllegalArgumentException e) {
            // A refused address releases the new player before the warning, so it holds no native
            // resources.
            player.release();
            showWarningMessage(getString(R.string.icerik_oynatilamiyor));
            return;
        }
        mediaPlayer = player;
        if (!isAudio) {
            // Video needs the surface_video view in the layout; its size comes from
            // initScreenSize, and audio skips the surface.
            ResizableSurfaceView surface = (ResizableSurfaceView) findViewById(R.id.surface_video);
            surface.setDimensions(initialWidth, initialHeight);
            surface.setVisibility(View.VISIBLE);
            surface.requestLayout();
            player.setDisplay(surface.getHolder());
        }
        // The start button hides while the player loads, and the pause button shows only once
        // preparing ends.
        final View startButton = findViewById(R.id.button_baslat);
        final Button pauseButton = (Button) findViewById(R.id.button_duraklat);
        startButton.setVisibility(View.GONE);
        // The click handler reads the mediaPlayer field, not this player, so it acts on whichever
        // player is current and does nothing after stopMediaPlayer.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing player pauses and its label turns to devam_et; a paused one resumes
                // and its label turns back to duraklat.
                if (isPlaying()) {
                    pause();
                } else if (mediaPlayer != null) {
                    mediaPlayer.start();
                    pauseButton.setText(R.string.duraklat);
                }
            }
        });
        // Playback starts only in onPrepared, after prepareAsync has finished loading without
        // blocking the UI thread.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                pauseButton.setText(R.string.duraklat);
                pauseButton.setVisibility(View.VISIBLE);
                // The controller is made here so it only reports time for a player that has
                // started; the base method returns null, so nothing is reported unless a subclass
                // overrides it.
                progressController = createProgressController(mp, isAudio);
                if (progressController != null) {
                    progressController.startPlayerProgressController();
                }
            }
        });
        // At the end the position goes back to the start and the start button replaces the pause
        // button; the player is kept, not released.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (progressController != null) {
                    progressController.setCurrentPositionToBeginning();
                }
                pauseButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
            }
        });
        // Loading starts here; the listeners above are set first so none of their events are
        // missed.
        player.prepareAsync();
    }

    /**
     * The controller that reports the playing time of a new player, or null for none; each
     * screen makes it with its own constructor (course or program).
     */
    protected MediaPlayerProgressController createProgressController(MediaPlayer player, boolean isAudio) {
        // Subclasses override this; the null returned here means no playing time is reported.
        return null;
    }

    /**
     * False while there is no player, so pause and the pause button handle a released player.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Does nothing when nothing is playing, so onPause can call it whether or not a player exists.
     */
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            ((Button) findViewById(R.id.button_duraklat)).setText(R.string.devam_et);
        }
    }

    /** Ends playing: the progress reports stop and the player is released. */
    public void stopMediaPlayer() {
        // The controller is stopped before the player is released, and both fields become null, so
        // calling this twice is harmless.
        if (progressController != null) {
            progressController.stop();
            progressController = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** The pages of a PDF content in a pager, of a PowerPoint content in a list. */
    public void showPages(Course course) {
        // A null image list gives an empty page list, so the pager or list shows no pages.
        List<String> pages = new ArrayList<>();
        if (course.getFileContentImageList() != null) {
            for (FileContentImageList page : course.getFileContentImageList()) {
                pages.add(page.getUrl());
            }
        }
        // Only PDF uses the pager; POWERPOINT, and any other type passed here, uses the list
        // adapter.
        if (course.getCourseType() == CourseType.PDF) {
            ViewPager pager = (ViewPager) findViewById(R.id.viewpager_pdf);
            pager.setAdapter(new LvPdfPagerAdapter(this, pages));
            pager.setVisibility(View.VISIBLE);
        } else {
            LvPptAdapter adapter = new LvPptAdapter(this);
            adapter.addAll(pages);
            ListView list = (ListView) findViewById(R.id.listview_ppt);
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resizes the video image to the new orientation after the default handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeVideoImage(newConfig.orientation);
    }

    /**
     * Playback pauses whenever the screen leaves the foreground; the player is kept so it can
     * resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    /**
     * The player is released before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        stopMediaPlayer();
        super.onDestroy();
    }

    /** The "was this useful" block: the vote buttons, or the percentage once the user has voted. */
    public void setupLike(final Course course) {
        // The voted check runs only when UserUtil.canViewAnket allows it for the content's tags;
        // the two buttons are wired either way.
        if (UserUtil.canViewAnket(course.getTagList(), true)) {
            new UserLikeUtil(this, null, course).checkUserVoted();
        }
        // Yes sends a like and no sends an unlike for this course id, through the login check in
        // startLikeUnlikeTask.
        findViewById(R.id.button_faydali_evet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLikeUnlikeTask(true, course.getId());
            }
        });
        findViewById(R.id.button_faydali_hayir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLikeUnlikeTask(false, course.getId());
            }
        });
    }

    /** Registration for a content that asks for it, until this device has registered for it. */
    public void setupRegistration(final Page page) {
        // Both views are looked up before the early returns; the registered callback hides the
        // button and shows the registered text.
        final View registerButton = findViewById(R.id.button_kayit_ol);
        final View registeredText = findViewById(R.id.text_kayitli);
        // A null or false requireReminderRegister leaves both views as they are.
        if (!Boolean.TRUE.equals(page.getRequireReminderRegister())) {
            return;
        }
        // Registration is remembered per device in preferences by page id, so a registered page
        // shows only the registered text.
        if (PrefsUtil.getRegisteredContentList(this).contains(page.getId())) {
            registeredText.setVisibility(View.VISIBLE);
            return;
        }
        registerButton.setVisibility(View.VISIBLE);
        // The dialog reports completion through its listener, which swaps the button for the
        // registered text without reloading the screen.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ContentRegistrationDialog(page.getId(), IcerikDetayActivity.this, new ContentRegistrationDialog.ContentRegistrationListener() {
                    @Override
                    public void onRegistrationCompleted() {
                        registerButton.setVisibility(View.GONE);
                        registeredText.setVisibility(View.VISIBLE);
                    }
                }).show();
            }
        });
    }

    /**
     * The club warning for a club content (initTags must have run), and the way to join the
     * content's club for a user who is not a member.
     */
    public void setupClub(Course course) {
        // A logged-out user sees no club warning or join panel.
        if (App.getUser_2() == null) {
            return;
        }
        // The warning names the first segment; isShowClubWarning returns true only for a non-empty
        // segment list, so index 0 exists here.
        if (isShowClubWarning(course)) {
            showWarningMessage(getString(R.string.kulube_ozel, course.getSegmentList().get(0).getSegmentName()));
        }
        // The join panel shows when a club is found and the user's club id list is null or lacks
        // that club's id.
        final ClubSummary club = findClub(course.getSegmentList());
        List<Long> userClubs = App.getMainObject().getUserClubIdList();
        if (club != null && (userClubs == null || !userClubs.contains(club.getClubId()))) {
            findViewById(R.id.linear_kulup).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_kulup)).setText(club.getClubName());
            findViewById(R.id.button_kulube_uye_ol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClubSubscriptionUtil.showDialog(IcerikDetayActivity.this, club);
                }
            });
        }
    }

    /** The club (of those with contents) that one of the segments names, or null. */
    public ClubSummary findClub(List<Segment> segments) {
        // With no segments or no clubs list there is nothing to match, so the panel stays hidden.
        if (segments == null || App.getMainObject().getClubsWithContent() == null) {
            return null;
        }
        // Segments are tried in order, so a club matching an earlier segment wins; clubs with a
        // null id never match.
        for (Segment segment : segments) {
            for (ClubSummary club : App.getMainObject().getClubsWithContent()) {
                if (club.getClubId() != null && club.getClubId().equals(segment.getSegmentNumber())) {
                    return club;
                }
            }
        }
        return null;
    }
}

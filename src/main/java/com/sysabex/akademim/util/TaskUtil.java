/*
 * Static helpers that each build a query-string URL from a string resource plus ids, send it
 * through NetworkManager, and act on the JSON reply parsed with Gson. userAgentTask only logs the
 * reply. pullToRefreshTask hands refreshed lists to MainActivity. The three URL tasks open
 * WebviewActivity for a result with a shared set of extras. The two completeTask overloads and
 * sendAudioCompletionRatio report playback progress; when the server reports the content as
 * complete and the activity is a ProgramDetayActivity, they refresh its precondition map and then
 * call checkCompleted. Most failure callbacks do nothing. An attendee id is sent only when it is
 * positive, or non-zero in userAgentTask.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysabex.akademim.MainActivity;
import com.sysabex.akademim.ProgramDetayActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.WebviewActivity;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.gson.PurchasedListResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.AudioListenedResponse;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.EgitimOnly;
import com.sysabex.akademim.models.GetELearningURLResponse;
import com.sysabex.akademim.models.OSPurlResponse;
import com.sysabex.akademim.models.ProgramOnly;
import com.sysabex.akademim.models.ProgramStatus;
import com.sysabex.akademim.models.ProgramVideoWatchResponse;
import com.sysabex.akademim.models.PulltoRefreshListResponse;
import com.sysabex.akademim.models.PurchasedListResponse;
import com.sysabex.akademim.models.UserTokenResponse;
import com.sysabex.akademim.pulltorefresh.PullRefreshLayout;

public class TaskUtil {

    /**
     * Fire-and-forget report: the reply and any failure are only logged, and nothing is returned
     * to the caller.
     */
    public static void userAgentTask(final Activity activity, Long courseId, String userAgentString, Long attendeeId) {
        // Starts sending user agent string to backend
        NetworkManager networkManager = new NetworkManager(activity, userAgentString);
        String url = activity.getResources().getString(R.string.ws_user_agent) +
                "?courseId=" + courseId + "&userAgentString=" + userAgentString;
        // The attendee parameter is added only for a non-null, non-zero id. With courseId 5 and
        // attendeeId 0, the URL ends after the userAgentString parameter.
        if(attendeeId != null && attendeeId != 0L){
            url += "&attendeeId=" + attendeeId;
        }
        // User agent strings contain spaces, so each space is turned into %20 here. No other
        // characters are escaped.
        url = url.replace(" ", "%20");
        networkManager.setStopWarning();
        networkManager.call(url, false, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                ALog.v("log", response);
            }

            @Override
            public void OnFail(Exception e) {
                ALog.v("log", "fail");
            }
        }, null);
    }

    public static void pullToRefreshTask(final Activity activity, final PullRefreshLayout pullRefreshLayout){

        NetworkManager nm = new NetworkManager(activity);
        nm.call(activity.getResources().getString(R.string.ws_pull_to_refresh), false, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                // A custom adapter is registered so that any PurchasedListResponse value met while
                // parsing the reply goes through PurchasedListResponseDeserializer rather than
                // Gson's default mapping.
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(PurchasedListResponse.class, new PurchasedListResponseDeserializer());
                Gson gson = builder.create();
                PulltoRefreshListResponse pulltoRefreshListResponse = gson.fromJson(response, PulltoRefreshListResponse.class);

                // On success the refresh spinner is stopped only when the activity is a
                // MainActivity. The failure path below stops it for any activity.
                if(activity instanceof MainActivity){
                    if(pullRefreshLayout != null){
                        pullRefreshLayout.setRefreshing(false);
                    }
                }

                // The parsed reply is handed on only when its appointed list is present. A reply
                // with data but no appointed list still stops the spinner but updates nothing.
                if(pulltoRefreshListResponse != null
                        && pulltoRefreshListResponse.getData() != null
                        && pulltoRefreshListResponse.getData().getAppointedList() != null){
                    if(activity instanceof MainActivity){
                        ((MainActivity) activity).pulltoRefreshData(pulltoRefreshListResponse);
                    }
                }
            }

            @Override
            public void OnFail(Exception e) {
                // Pull-to-Refresh animation is stopped
                if(pullRefreshLayout != null){
                    pullRefreshLayout.setRefreshing(false);
                }
            }
        }, null);
    }

    /**
     * Requests the e-learning address and opens it in WebviewActivity marked as e-learning. When
     * the reply or its data is null, nothing opens and the user sees nothing from this method.
     */
    public static void getELearningURLTask(final Long courseId,final Long programId,final Boolean isProgram,final Boolean isCoursePublic, final String title, final Long attendeeId,
            final ProgramStatus programStatus, final CourseStatus courseStatusForCourse, final Activity activity){
        NetworkManager networkManager = new NetworkManager(activity);
        // The Long and Boolean values are concatenated as text, so true becomes "true" and a null
        // argument becomes the text "null" in the query.
        String url = activity.getResources().getString(R.string.ws_elearning_url) + "?courseId=" + courseId + "&programId=" + programId  + "&isProgram=" + isProgram + "&isCoursePublic=" + isCoursePublic;
        if(attendeeId != null && attendeeId != 0L){
            url += "&attendeeId=" + attendeeId;
        }
        networkManager.call(url, true, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                Gson gson = new Gson();
                GetELearningURLResponse getELearningURLResponse = gson.fromJson(response, GetELearningURLResponse.class);
                if (getELearningURLResponse != null && getELearningURLResponse.getData() != null) {
                    Intent webviewIntent = new Intent(activity, WebviewActivity.class);


                    String webViewUrl = getELearningURLResponse.getData();

                    // The address is scheme-relative: it takes the scheme of the server it came from.
                    webViewUrl = Uri.parse(NetworkManager.BASE_URL).getScheme() + ":" + webViewUrl;

                    webviewIntent.putExtra("WEBVIEW_URL", webViewUrl);
                    webviewIntent.putExtra("IS_ELEARNING", true);
                    webviewIntent.putExtra("WEBVIEW_TITLE", title);
                    webviewIntent.putExtra("COURSE_ID", courseId);
                    webviewIntent.putExtra("PROGRAM_ID", programId);

                    // The attendee id is only passed for assigned content
                    if (isProgram) {
                        if (programStatus != null && programStatus.getAssignType() != null && programStatus.getAssignType().equals("ASSIGNED")) {
                            webviewIntent.putExtra("ATTENDEE_ID", attendeeId);
                        }
                    } else {
                        if (courseStatusForCourse != null && courseStatusForCourse.getAssignType() != null && courseStatusForCourse.getAssignType().equals("ASSIGNED")) {
                            webviewIntent.putExtra("ATTENDEE_ID", attendeeId);
                        }
                    }
                    webviewIntent.putExtra("IS_PROGRAM", isProgram);
                    // All three web-view launches in this class use request code 0, so the
                    // activity's result handler cannot tell them apart by code.
                    activity.startActivityForResult(webviewIntent, 0);
                }
            }

            @Override
            public void OnFail(Exception e) {

            }
        }, null);
    }

    /**
     * Same flow as getELearningURLTask, but it also sends isResultScreen, uses the returned OSP
     * address without changing it, and marks the web view with IS_OSP instead of IS_ELEARNING.
     */
    public static void getOSPUrlTask(final Long courseId, final String title, final Long programId, final Boolean isProgram, final Long attendeeId, final ProgramStatus programStatus, final Boolean isResultScreen, final CourseStatus courseStatusForCourse, final Activity activity){
        NetworkManager networkManager = new NetworkManager(activity);
        String url = activity.getResources().getString(R.string.ws_osp_url) + "?courseId=" + courseId + "&programId=" + programId + "&isProgram=" + isProgram + "&isResultScreen=" + isResultScreen;
        if(attendeeId != null && attendeeId != 0L){
            url += "&attendeeId=" + attendeeId;
        }
        networkManager.call(url, true, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                Gson gson = new Gson();
                OSPurlResponse ospurlResponse = gson.fromJson(response, OSPurlResponse.class);
                // The web view opens only when the reply, its data and the OSP address are all
                // present. Otherwise the reply is dropped without a message.
                if(ospurlResponse != null && ospurlResponse.getData() != null && ospurlResponse.getData().getOspUrl()!= null){
                    Intent webviewIntent = new Intent(activity, WebviewActivity.class);
                    webviewIntent.putExtra("WEBVIEW_URL", ospurlResponse.getData().getOspUrl());
                    webviewIntent.putExtra("WEBVIEW_TITLE", title);
                    webviewIntent.putExtra("COURSE_ID", courseId);
                    webviewIntent.putExtra("PROGRAM_ID", programId);
                    if (isProgram) {
                        if (programStatus != null && programStatus.getAssignType() != null && programStatus.getAssignType().equals("ASSIGNED")) {
                            webviewIntent.putExtra("ATTENDEE_ID", attendeeId);
                        }
                    } else {
                        if (courseStatusForCourse != null && courseStatusForCourse.getAssignType() != null && courseStatusForCourse.getAssignType().equals("ASSIGNED")) {
                            webviewIntent.putExtra("ATTENDEE_ID", attendeeId);
                        }
                    }
                    webviewIntent.putExtra("IS_PROGRAM", isProgram);
                    webviewIntent.putExtra("IS_OSP", true);
                    activity.startActivityForResult(webviewIntent, 0);
                }

            }

            @Override
            public void OnFail(Exception e) {

            }
        }, null);
    }

    /**
     * Fetches a user token and opens the given url with "&token=" appended, so the url passed in
     * must already contain a query string. The web view is marked with IS_SELECTIONGUIDE.
     */
    public static void userTokenTask(final String url, final String title, final Long courseId, final Long programId, final Boolean isProgram, final Long attendeeId, final ProgramStatus programStatus, final CourseStatus courseStatusForCourse, final Activity activity){
        NetworkManager networkManager = new NetworkManager(activity);
        networkManager.call(activity.getResources().getString(R.string.ws_user_token), true, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                Gson gson = new Gson();
                UserTokenResponse userTokenResponse = gson.fromJson(response, UserTokenResponse.class);

                String userToken = null;
                if(userTokenResponse != null && userTokenResponse.getData() != null && userTokenResponse.getData().getValue() != null) {
                    userToken = userTokenResponse.getData().getValue();
                }

                // mUrl stays empty when no token came back. That empty value sends the flow to the
                // error dialog below instead of opening a page without a token.
                String mUrl = "";
                if(userToken!= null) {
                    mUrl = url + "&token=" + userToken;
                }

                if(mUrl!= null) {
                    if(mUrl.length() > 0) {
                        Intent webviewIntent = new Intent(activity, WebviewActivity.class);
                        webviewIntent.putExtra("WEBVIEW_URL", mUrl);
                        webviewIntent.putExtra("WEBVIEW_TITLE", title);
                        webviewIntent.putExtra("COURSE_ID", courseId);
                        webviewIntent.putExtra("PROGRAM_ID", programId);
                        if (isProgram) {
                            if (programStatus != null && programStatus.getAssignType() != null && programStatus.getAssignType().equals("ASSIGNED")) {
                                webviewIntent.putExtra("ATTENDEE_ID", attendeeId);
                            }
                        } else {
                            if (courseStatusForCourse != null && courseStatusForCourse.getAssignType() != null && courseStatusForCourse.getAssignType().equals("ASSIGNED")) {
                                webviewIntent.putExtra("ATTENDEE_ID", attendeeId);
                            }
                        }
                        webviewIntent.putExtra("IS_PROGRAM", isProgram);
                        webviewIntent.putExtra("IS_SELECTIONGUIDE", true);
                        activity.startActivityForResult(webviewIntent, 0);
                    } else {
                        SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                        sysabexDialog.setMessage(activity.getString(R.string.error_getselectionguideurltask));
                        sysabexDialog.show();
                    }
                }

            }

            @Override
            public void OnFail(Exception e) {
            }
        },  activity.getResources().getString(R.string.error_getselectionguideurltask));
    }


    /**
     * The assigned path needs an attendee id above 0 and the assign type "ASSIGNED". There, video
     * and live stream go to the per-attendee video endpoint, and every other type goes to the
     * audio endpoint with the course id. On the unassigned path only video and live stream are
     * reported; other types send nothing.
     */
    public static void completeTask(final CourseStatus courseStatusForCourse, final Activity activity, final Course course, final int lastPosition, final EgitimOnly egitimOnly) {
        if(courseStatusForCourse != null && courseStatusForCourse.getAttendeeId() != null && courseStatusForCourse.getAttendeeId() > 0L && courseStatusForCourse.getAssignType().equals("ASSIGNED")){
            if(course.getCourseType().equals(CourseType.VIDEO) || course.getCourseType().equals(CourseType.LIVE_STREAM)){
                //video
                String url = activity.getString(R.string.ws_video_watch_by_attendee_id_with_duration_extended)
                        + "?attendeeId=" + courseStatusForCourse.getAttendeeId()
                        + "&duration=" + egitimOnly.getInterval()
                        + "&lastPosition=" + lastPosition;

                NetworkManager networkManager = new NetworkManager(activity);
                networkManager.setStopWarning();
                networkManager.call(url, false, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {
                        Gson gson = new Gson();
                        ProgramVideoWatchResponse videoWatchResponse = gson.fromJson(response, ProgramVideoWatchResponse.class);
                        if (videoWatchResponse != null && videoWatchResponse.getData() != null) {
                            if(videoWatchResponse.getData().isOperationResult()) {
                                ALog.d("CourseVideoWatchTaskByAttendeeId", "Media completed");
                                if(activity instanceof ProgramDetayActivity){
                                    ((ProgramDetayActivity) activity).refreshPreconditionStatusMap(videoWatchResponse.getData().getPreconditionedCoursesMap());
                                    ((ProgramDetayActivity) activity).checkCompleted();
                                }
                            } else {
                                ALog.d("CourseVideoWatchTaskByAttendeeId", "Media NOT completed yet");
                            }

                        }
                    }

                    @Override
                    public void OnFail(Exception e) {

                    }
                }, null);
            } else {
                //makale - ses... eğer ses ise ses.
                Long attendeeId = courseStatusForCourse.getAttendeeId();

                String url = activity.getString(R.string.ws_audio_listened) + "?duration=" + egitimOnly.getInterval() + "&lastPosition=" + lastPosition + "&courseId=" + course.getId();
                // The outer condition already requires an attendee id above 0, so on this path the
                // attendee parameter is always appended.
                if (attendeeId != null && attendeeId > 0L) {
                    url = url + "&attendeeId=" + attendeeId;
                }

                NetworkManager networkManager = new NetworkManager(activity);
                networkManager.call(url, false, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {
                        Gson gson = new Gson();
                        AudioListenedResponse audioListenedResponse = gson.fromJson(response, AudioListenedResponse.class);
                        if (audioListenedResponse != null && audioListenedResponse.getData() != null) {
                            if (audioListenedResponse.getData().isContentCompleted()) {
                                ALog.d("AudioListened", "Media completed");
                                if (activity instanceof ProgramDetayActivity) {
                                    ((ProgramDetayActivity) activity).refreshPreconditionStatusMap(audioListenedResponse.getData().getPreconditionedCoursesMap());
                                    ((ProgramDetayActivity) activity).checkCompleted();
                                }
                            } else {
                                ALog.d("AudioListened", "Media NOT completed yet");
                            }
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {

                    }
                }, null);
            }
        } else {
            //assign 0
            if(course.getCourseType().equals(CourseType.VIDEO) || course.getCourseType().equals(CourseType.LIVE_STREAM)){
                String url = activity.getString(R.string.ws_video_watch_with_duration_extended) + "?courseId=" + course.getId() + "&duration=" + egitimOnly.getInterval() + "&lastPosition=" + lastPosition;

                NetworkManager networkManager = new NetworkManager(activity);
                networkManager.setStopWarning();
                // No listener is passed, so this course-level progress report is sent without
                // handling its reply.
                networkManager.call(url, false, null, null);
            }
        }
    }

    /**
     * Works like the course overload, but takes the attendee id from the program's course status
     * entries and adds programId on the unassigned path. The duration comes from egitimOnly when
     * it is present and otherwise from programOnly.
     */
    public static void completeTask(final ProgramStatus programStatus, final Course course, final Activity activity, final ProgramOnly programOnly, final EgitimOnly egitimOnly, final int lastPosition) {
        // The id starts at 0, so a course with no matching status entry falls to the unassigned
        // branch.
        Long attendeeId = 0L;
        if(programStatus != null && programStatus.getCourseStatusList() != null){
            for(CourseStatus cs : programStatus.getCourseStatusList()){
                // Every entry is checked and the last match wins. A matching entry with a null
                // attendee id leaves attendeeId null, which also fails the assigned check.
                if(course.getId().equals(cs.getCourseId())){
                    attendeeId = cs.getAttendeeId();
                }
            }
        }

        if(attendeeId != null && attendeeId > 0L && programStatus.getAssignType() != null && programStatus.getAssignType().equals("ASSIGNED")){
            if(course.getCourseType().equals(CourseType.VIDEO) || course.getCourseType().equals(CourseType.LIVE_STREAM)){
                //video
                String url = activity.getString(R.string.ws_video_watch_by_attendee_id_with_duration_extended);
                if(egitimOnly != null){
                    url += "?attendeeId=" + attendeeId + "&duration=" + egitimOnly.getInterval() + "&lastPosition=" + lastPosition;
                } else {
                    url += "?attendeeId=" + attendeeId + "&duration=" + programOnly.getInterval() + "&lastPosition=" + lastPosition;
                }

                NetworkManager networkManager = new NetworkManager(activity);
                networkManager.setStopWarning();
                networkManager.call(url, false, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {
                        Gson gson = new Gson();
                        ProgramVideoWatchResponse videoWatchResponse = gson.fromJson(response, ProgramVideoWatchResponse.class);
                        if (videoWatchResponse != null && videoWatchResponse.getData() != null) {
                            if(videoWatchResponse.getData().isOperationResult()) {
                                ALog.d("CourseVideoWatchTaskByAttendeeId", "Media completed");
                                if(activity instanceof ProgramDetayActivity) {
                                    ((ProgramDetayActivity) activity).refreshPreconditionStatusMap(videoWatchResponse.getData().getPreconditionedCoursesMap());
                                    ((ProgramDetayActivity) activity).checkCompleted();
                                }
                            } else {
                                ALog.d("CourseVideoWatchTaskByAttendeeId", "Media NOT completed yet");
                            }

                        }
                    }

                    @Override
                    public void OnFail(Exception e) {

                    }
                }, null);
            } else  {
                //makale - ses... eğer ses ise ses.

                sendAudioCompletionRatio(attendeeId, course, activity, programOnly, egitimOnly, lastPosition);

            }
        } else {
            //assign 0
            if(course.getCourseType().equals(CourseType.VIDEO) || course.getCourseType().equals(CourseType.LIVE_STREAM)){
                // Unassigned video goes to the program-level endpoint identified by course and
                // program ids, since there is no attendee id to send.
                String url = activity.getString(R.string.ws_program_video_watch_with_duration_extended);
                if(egitimOnly != null){
                    url += "?courseId=" + course.getId() + "&programId=" + programOnly.getProgramSummary().getId() + "&duration=" + egitimOnly.getInterval() + "&lastPosition=" + lastPosition;
                } else {
                    url += "?courseId=" + course.getId() + "&programId=" + programOnly.getProgramSummary().getId() + "&duration=" + programOnly.getInterval() + "&lastPosition=" + lastPosition;
                }

                NetworkManager networkManager = new NetworkManager(activity);
                networkManager.setStopWarning();
                networkManager.call(url, false, new NetworkListener() {
                    @Override
                    public void OnResponse(String response) {
                        Gson gson = new Gson();
                        ProgramVideoWatchResponse videoWatchResponse = gson.fromJson(response, ProgramVideoWatchResponse.class);
                        if (videoWatchResponse != null && videoWatchResponse.getData() != null) {
                            if(videoWatchResponse.getData().isOperationResult()) {
                                ALog.d("ProgramVideoWatchTask", "Media completed");
                                if(activity instanceof ProgramDetayActivity) {
                                    ((ProgramDetayActivity) activity).refreshPreconditionStatusMap(videoWatchResponse.getData().getPreconditionedCoursesMap());
                                    ((ProgramDetayActivity) activity).checkCompleted();
                                }
                            } else {
                                ALog.d("ProgramVideoWatchTask", "Media NOT completed yet");
                            }

                        }
                    }

                    @Override
                    public void OnFail(Exception e) {

                    }
                }, null);
            }  else if(course.getCourseType().equals(CourseType.AUDIO)) {
                // Unassigned audio still reports progress. attendeeId here is 0 or null, so
                // sendAudioCompletionRatio leaves out the attendee parameter. Types other than
                // video, live stream and audio send nothing on this path.
                sendAudioCompletionRatio(attendeeId, course, activity, programOnly, egitimOnly, lastPosition);
            }
        }

    }

    /**
     * Reports audio progress for a course inside a program. programOnly is read for the program id
     * on every call, so it must be non-null even when egitimOnly supplies the duration.
     */
    private static void sendAudioCompletionRatio(Long attendeeId, final Course course, final Activity activity, final ProgramOnly programOnly, EgitimOnly egitimOnly, final int lastPosition) {
        // Parameters are added in a fixed order. With lastPosition 120, attendeeId 0 and
        // egitimOnly null, the query becomes "?lastPosition=120&duration=" plus the program
        // interval, then the course id and program id.
        String url = activity.getString(R.string.ws_audio_listened) + "?lastPosition=" + lastPosition;
        if (attendeeId != null && attendeeId > 0L) {
            url = url + "&attendeeId=" + attendeeId;
        }

        if (egitimOnly != null) {
            url += "&duration=" + egitimOnly.getInterval();
        } else {
            url += "&duration=" + programOnly.getInterval();
        }
        url += "&courseId=" + course.getId() + "&programId=" + programOnly.getProgramSummary().getId();

        NetworkManager networkManager = new NetworkManager(activity);
        networkManager.call(url, false, new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                Gson gson = new Gson();
                AudioListenedResponse audioListenedResponse = gson.fromJson(response, AudioListenedResponse.class);
                if (audioListenedResponse != null && audioListenedResponse.getData() != null) {
                    // Only a reply that marks the content as completed updates
                    // ProgramDetayActivity. The precondition map is refreshed before
                    // checkCompleted, so the completion check uses the new map.
                    if(audioListenedResponse.getData().isContentCompleted()) {
                        ALog.d("AudioListened", "Media completed");
                        if(activity instanceof ProgramDetayActivity){
                            ((ProgramDetayActivity) activity).refreshPreconditionStatusMap(audioListenedResponse.getData().getPreconditionedCoursesMap());
                            ((ProgramDetayActivity) activity).checkCompleted();
                        }
                    } else {
                        ALog.d("AudioListened", "Media NOT completed yet");
                    }
                }
            }

            @Override
            public void OnFail(Exception e) {

            }
        }, null);
    }

}

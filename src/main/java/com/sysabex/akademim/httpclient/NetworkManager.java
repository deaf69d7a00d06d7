/*
 * Runs one HTTP GET or JSON POST at a time on an AsyncTask through a shared OkHttp client, then
 * routes the server's JSON reply to a NetworkListener or to error dialogs. The call methods store
 * the URL, body, listener and error message in instance fields and start a task. The task's
 * onPreExecute shows progress, doInBackground fills a TaskResponse, and onPostExecute logs
 * transport failures and hands off to decideOnResult. Request state lives in fields that the task
 * and the dispatcher share, so starting a second call on the same instance before the first
 * finishes overwrites that state for both. setStopWarning turns decideOnResult's dialogs into
 * direct OnFail callbacks.
 */
package com.sysabex.akademim.httpclient;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.sysabex.akademim.App;
import com.sysabex.akademim.R;
import com.sysabex.akademim.api.DavLog;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.enums.SysabexLoginDialogContent;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.listeners.SysabexDialogListener;
import com.sysabex.akademim.util.ALog;
import com.sysabex.akademim.util.PrefsUtil;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.SysabexLoginDialog;
import com.sysabex.akademim.util.SysabexProgress;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {

    /**
     * Negative event codes that sendDavLogReport sends as strings, for example TIMEOUT becomes
     * "-1001". UNKNOWN covers every exception that is neither a TimeoutException nor an
     * SSLException.
     */
    public static final int UNKNOWN = -1;
    public static final int SSL_EXCEPTION = -1200;
    public static final int TIMEOUT = -1001;
    /**
     * Seconds; both constructors apply this value to each of the connect, read and write timeouts.
     */
    public static final int CONNECTION_TIMEOUT = 60;

    /**
     * Must be set before call() is given a relative URL, because Java string concatenation would
     * otherwise produce a URL starting with "null".
     */
    public static String BASE_URL;
    public static String MIDDLE_URL = "/akademi_android";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Server errorCode that makes decideOnResult clear the signed-in user and offer the login
     * dialog.
     */
    private static final int ERROR_LOGIN_REQUIRED = 30;
    private final OkHttpClient client;
    private final String userAgent;

    private String mUrl = "";
    private String mJson;
    private String mErrorMessage;

    /**
     * Assigned only in the two catch blocks, so it is null until a request fails and afterwards
     * keeps that failure. Every OnFail(exception) passes whatever value it holds at that moment.
     */
    private Exception exception;

    private NetworkListener mNetworkListener;
    private SysabexProgress progressBar;

    private final Context context;
    private boolean mIsDownloadable = false;
    /**
     * Once set, decideOnResult skips its dialogs and calls OnFail directly. No shown code sets it
     * back to false.
     */
    private boolean isStopWarning = false;

    /**
     * Uses 60-second timeouts and a CookieManager over PersistentCookieStore with ACCEPT_ALL, so
     * cookies the server sets are kept and sent on later requests of this client. The User-Agent
     * is built from the device's Build fields.
     */
    public NetworkManager(Context context) {

        this.context = context;
        client = new OkHttpClient();
        client.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        client.setReadTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        client.setWriteTimeout(CONNECTION_TIMEOUT,TimeUnit.SECONDS);

        client.setCookieHandler(new CookieManager(new PersistentCookieStore(this.context), CookiePolicy.ACCEPT_ALL));

        userAgent = getDefaultUserAgent();

        progressBar = new SysabexProgress();
    }

    /**
     * Same setup as the other constructor but with a caller-supplied User-Agent. The task strips
     * non-ASCII characters from it on every request.
     */
    public NetworkManager(Context context, String userAgent) {

        this.context = context;
        client = new OkHttpClient();
        client.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        client.setReadTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        client.setWriteTimeout(CONNECTION_TIMEOUT,TimeUnit.SECONDS);

        client.setCookieHandler(new CookieManager(new PersistentCookieStore(this.context), CookiePolicy.ACCEPT_ALL));

        this.userAgent = userAgent;

        progressBar = new SysabexProgress();
    }

    /**
     * Builds a KeyStore holding only the certificate from the raw resource and installs an SSL
     * socket factory trusting it. TLS connections of this client then accept only servers whose
     * chain leads to that certificate. Any failure is printed, and the client keeps the socket
     * factory it had.
     */
    private void addServiceCertificate() {
        try {

            // Load CAs from an InputStream
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = context.getResources().openRawResource(R.raw.sysabex_certificate);
            Certificate ca = cf.generateCertificate(caInput);
            caInput.close();

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            // Takes the first manager that the factory returns and casts it to X509TrustManager.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, null);

            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            client.setSslSocketFactory(sslSocketFactory);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the URL exactly as given, unlike call(). When isDownloadable is true the body is read
     * as raw bytes and the listener receives them Base64 encoded. When offline, only the
     * connection-lost dialog appears and the listener is not called.
     */
    public void callFullUrl(String url, boolean isDownloadable, boolean isLoadingProgressBar, NetworkListener networkListener, String errorMessage) {

        mNetworkListener = networkListener;
        mUrl = url;
        mIsDownloadable = isDownloadable;
        mErrorMessage = errorMessage;

        if (isConnected(context)) {

            TaskResponse taskResponse = new TaskResponse();
            taskResponse.enableLoadingProgress = isLoadingProgressBar;

            new CallAddressSimple(taskResponse).execute();

        } else {
            showConnectionLostDialog();
        }
    }

    /**
     * A URL that does not start with "http" is prefixed with BASE_URL + MIDDLE_URL. The check also
     * matches "https".
     */
    public void call(String url, boolean isLoadingProgressBar, NetworkListener networkListener, String errorMessage) {

        mNetworkListener = networkListener;
        mIsDownloadable = false;

        // Example: with BASE_URL "B" and url "/list", mUrl becomes "B/akademi_android/list". A URL
        // starting with "https" is kept as it is.
        mUrl = "";
        if (!url.startsWith("http")) {
            mUrl = BASE_URL + MIDDLE_URL;
        }
        mUrl += url;

        mErrorMessage = errorMessage;

        if (isConnected(context)) {

            TaskResponse taskResponse = new TaskResponse();
            taskResponse.enableLoadingProgress = isLoadingProgressBar;

            new CallAddressSimple(taskResponse).execute();

        } else {
            showConnectionLostDialog();
        }
    }

    /**
     * Serializes the object with Gson into mJson and sends it as a POST with a UTF-8 JSON content
     * type. Download mode is forced off, so the reply always goes through JSON dispatch.
     */
    public void call(String url, Object object, boolean isLoadingProgressBar, NetworkListener networkListener, String errorMessage) {

        mNetworkListener = networkListener;
        mIsDownloadable = false;

        mUrl = "";
        if (!url.startsWith("http")) {
            mUrl = BASE_URL + MIDDLE_URL;
        }
        mUrl += url;

        Gson gson = new Gson();
        mJson = gson.toJson(object);

        mErrorMessage = errorMessage;

        if (isConnected(context)) {

            TaskResponse taskResponse = new TaskResponse();
            taskResponse.enableLoadingProgress = isLoadingProgressBar;

            new CallAddressPost(taskResponse).execute();

        } else {
            showConnectionLostDialog();
        }
    }

    /**
     * POSTs mJson to mUrl. The fields are read when the task runs, not when it was created.
     */
    private class CallAddressPost extends AsyncTask<Void, Void, TaskResponse> {

        final TaskResponse taskResponse;

        public CallAddressPost(TaskResponse taskResponse) {
            this.taskResponse = taskResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ALog.d("NetworkManager: POST Request", mUrl);
            ALog.d("NetworkManager: POST Body", mJson);

            // Shows progress only when the caller asked for it. The same flag travels in
            // TaskResponse, so onPostExecute dismisses only a dialog that was shown here.
            if (taskResponse.enableLoadingProgress && progressBar != null) {
                progressBar.show(context, false);
            }
        }

        protected TaskResponse doInBackground(Void... params) {
            try {
                // Removes every character outside 0x00–0x7F, so the header carries only ASCII; a
                // model name with an accented letter loses that letter.
                String filteredUserAgent = userAgent.replaceAll("[^\\x00-\\x7F]", "");

                RequestBody body = RequestBody.create(JSON, mJson);
                Request request = new Request.Builder().url(mUrl).header("User-Agent", filteredUserAgent).addHeader("Client-OS", "android").addHeader("Client-Version", getAppVersion()).post(body).build();
                Response response = client.newCall(request).execute();
                // The body is read whatever the HTTP status is. The status code is kept only for
                // the error log, and dispatch depends on the JSON alone.
                taskResponse.body = response.body().string();
                taskResponse.httpResponseCode=response.code();

            } catch (IOException| IllegalStateException e) {
                taskResponse.body = "EXCEPTION";
                exception= e;
            }
            return taskResponse;
        }

        protected void onPostExecute(TaskResponse response) {
            super.onPostExecute(response);

            if (context == null) {
                return;
            }

            if (response != null) {
                ALog.d("NetworkManager: Response", response.body);

                // Only transport failures, marked by the sentinel, are reported here. Server-side
                // error codes are logged inside decideOnResult.
                if ( response.body != null && response.body.equals("EXCEPTION") && exception!=null) {
                    sendDavLogReport(exception);
                }

                if (response.enableLoadingProgress && progressBar != null) {
                    progressBar.getDialog().dismiss();
                }
            }
            decideOnResult(response);
        }
    }

    /**
     * Sends a GET to mUrl and reads the reply as bytes or text depending on mIsDownloadable.
     */
    private class CallAddressSimple extends AsyncTask<Void, Void, TaskResponse> {

        final TaskResponse taskResponse;

        public CallAddressSimple(TaskResponse taskResponse) {
            this.taskResponse = taskResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ALog.d("NetworkManager: GET Request", mUrl);

            if (taskResponse.enableLoadingProgress && progressBar != null) {
                progressBar.show(context, false);
            }
        }

        protected TaskResponse doInBackground(Void... params) {
            try {
                String filteredUserAgent = userAgent.replaceAll("[^\\x00-\\x7F]", "");

                Request request = new Request.Builder().url(mUrl).header("User-Agent", filteredUserAgent).addHeader("Client-OS", "android").addHeader("Client-Version", getAppVersion()).build();
                Response response = client.newCall(request).execute();
                // In download mode body stays null and only file is set; a failure sets body to
                // "EXCEPTION" and leaves file null.
                if (mIsDownloadable) {
                    taskResponse.file = response.body().bytes();
                } else {
                    taskResponse.body = response.body().string();
                }
                taskResponse.httpResponseCode=response.code();

            } catch (IOException | IllegalStateException e) {
                taskResponse.body = "EXCEPTION";
                exception= e;
            }
            return taskResponse;
        }

        protected void onPostExecute(TaskResponse response) {
            super.onPostExecute(response);

            if (context == null) {
                return;
            }

            if (response != null) {
                ALog.d("NetworkManager: Response", response.body);

                if ( response.body !=null && response.body.equals("EXCEPTION") && exception!=null) {
                    sendDavLogReport(exception);
                }

                if (response.enableLoadingProgress && progressBar != null) {
                    progressBar.getDialog().dismiss();
                }
            }
            decideOnResult(response);
        }
    }

    /**
     * Carries one request's outcome from the background thread to onPostExecute.
     * enableLoadingProgress is set before execute(); the other fields are filled in
     * doInBackground.
     */
    private class TaskResponse {

        public byte[] file;
        public String body;
        public boolean enableLoadingProgress;
        public int httpResponseCode;
    }

    /**
     * Checks three reply shapes in order: an object under "result" with an errorCode, then a
     * top-level "success", then a top-level "id". Each failure either shows a dialog or, when
     * warnings are stopped, calls OnFail.
     */
    private void decideOnResult(TaskResponse taskResponse) {

        if (mNetworkListener != null) {
            if (taskResponse != null) {
                // A download that read its bytes skips JSON parsing; a failed one takes the
                // "EXCEPTION" path below. Base64.DEFAULT wraps lines, so the string carries
                // newlines; 3 bytes give 4 characters.
                if (mIsDownloadable && taskResponse.file != null) {
                    String base64 = Base64.encodeToString(taskResponse.file, Base64.DEFAULT);
                    mNetworkListener.OnResponse(base64);
                } else {

                    if ( taskResponse.body.equals("EXCEPTION")){
                        if(!isStopWarning()){
                            showErrorDialog();
                        }else{
                            mNetworkListener.OnFail(exception);
                        }

                    }else{

                        try {
                            // A body that is not a JSON object, or a result without an int
                            // errorCode, throws JSONException and reaches the catch below.
                            JSONObject jsonObject = new JSONObject(taskResponse.body);
                            if (!jsonObject.isNull("result")) {
                                JSONObject json = jsonObject.getJSONObject("result");
                                int errorCode = json.getInt("errorCode");
                                if (errorCode != 0) {
                                    // Any nonzero code is logged with the HTTP status and the code
                                    // as strings, before the branch on its value below.
                                    DavLog.sendErrorDavLog(context, mUrl, "ERROR", "Servis",taskResponse.httpResponseCode+"", "", 0L, 0L, errorCode+"" );
                                }
                                if (errorCode == ERROR_LOGIN_REQUIRED) {//Oturum açılması gerekiyorsa
                                    // Clears the app user and the remember-me preference. OnFail
                                    // is called whether or not the login dialog is shown.
                                    App.setUser(null);
                                    PrefsUtil.setUserIsRememberMe(context, false);
                                    if(!isStopWarning()) {
                                        SysabexLoginDialog dialog = new SysabexLoginDialog(context, SysabexLoginDialogContent.WATCH_LIST);
                                        dialog.show();
                                    }

                                    mNetworkListener.OnFail(exception);
                                }else if ( errorCode == 99 || errorCode == 47  || errorCode == 48 ){
                                    if(!isStopWarning()){
                                        showErrorDialog();
                                    }else{
                                        mNetworkListener.OnFail(exception);
                                    }

                                } else if (errorCode == 49) {
                                    // With no caller message, the app's own error_code49 text is
                                    // shown; with one, showErrorDialog shows the caller's message
                                    // instead.
                                    if (mErrorMessage == null) {
                                        if(!isStopWarning()){
                                            String errorDescription = context.getString(R.string.error_code49);
                                            showWarning(errorDescription);
                                        }else{
                                            mNetworkListener.OnFail(exception);
                                        }

                                    } else {
                                        if(!isStopWarning()){
                                            showErrorDialog();
                                        }else{
                                            mNetworkListener.OnFail(exception);
                                        }
                                    }

                                } else if (!json.isNull("errorDescription")) {

                                    // The server's errorDescription is shown only when the caller
                                    // passed no message of its own.
                                    if (mErrorMessage == null) {
                                        if(!isStopWarning()){
                                            String errorDescription = json.getString("errorDescription");
                                            showWarning(errorDescription);
                                        }else{
                                            mNetworkListener.OnFail(exception);
                                        }

                                    } else {
                                        if(!isStopWarning()){
                                            showErrorDialog();
                                        }else{
                                            mNetworkListener.OnFail(exception);
                                        }
                                    }

                                } else if (!json.isNull("success")) {
                                    // If errorCode is 0 and the result has neither
                                    // errorDescription nor success, no listener method is called.
                                    boolean hasSuccess = json.getBoolean("success");
                                    if (hasSuccess) {
                                        mNetworkListener.OnResponse(taskResponse.body);
                                    } else {
                                        mNetworkListener.OnFail(exception);
                                    }
                                }
                            } else if (!jsonObject.isNull("success")) {
                                // Without a "result" object, a top-level "success" decides: true
                                // passes the whole raw body to OnResponse.
                                boolean hasSuccess = jsonObject.getBoolean("success");
                                if (hasSuccess) {
                                    mNetworkListener.OnResponse(taskResponse.body);
                                } else {
                                    mNetworkListener.OnFail(exception);
                                }
                            } else {
                                // When neither key exists, the "id" value is returned as the
                                // response. A missing id makes getString throw, and the catch
                                // below takes over.
                                String documentId = jsonObject.getString("id");
                                if (documentId != null) {
                                    mNetworkListener.OnResponse(documentId);
                                } else {
                                    mNetworkListener.OnFail(exception);
                                }
                            }
                        } catch (JSONException je) {
                            // Parse failures are handled like transport failures: a dialog, or
                            // OnFail when warnings are stopped.
                            if(!isStopWarning()){
                                showErrorDialog();
                            }else{
                                mNetworkListener.OnFail(exception);
                            }
                        }

                    }
                }
            } else {

                if(!isStopWarning()){
                    showErrorDialog();
                }else{
                    mNetworkListener.OnFail(exception);
                }

            }
        }
    }

    /**
     * Returns the package versionName for the Client-Version header, or "1" if the package lookup
     * fails.
     */
    private String getAppVersion(){
        String appVersion = "1";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {}

        return appVersion;
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so callers check for null
     * first.
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * True only for an active network in the connected state; call() and callFullUrl() send
     * nothing when this is false.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = NetworkManager.getNetworkInfo(context);
        return (info != null && info.isConnected());
    }

    /**
     * Also requires the active network's type to be TYPE_WIFI.
     */
    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = NetworkManager.getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Also requires the active network's type to be TYPE_MOBILE.
     */
    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = NetworkManager.getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    private void showConnectionLostDialog() {

        // Assumes the context is an Activity; any other context throws ClassCastException here.
        // Nothing is shown while the activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            SysabexDialog dialog = new SysabexDialog(context, SysabexDialogType.HATA);
            dialog.setMessage(context.getString(R.string.internetiKontrolEt));
            dialog.show();
        }
    }

    /**
     * A caller message equal to the no_message string suppresses the dialog, and then the listener
     * gets no callback. A null message shows the unknown_exception text. OnFail fires only from
     * the positive button; the negative button does nothing.
     */
    private void showErrorDialog() {

        try {
            if (context != null && !((Activity) context).isFinishing()) {

                if (mErrorMessage != null) {
                    if (!mErrorMessage.equals(context.getString(R.string.no_message))) {

                        SysabexDialog dialog = new SysabexDialog(context, SysabexDialogType.HATA);
                        dialog.setMessage(mErrorMessage);
                        dialog.setDialogListener(new SysabexDialogListener() {
                            @Override
                            public void OnPositive() {
                                mNetworkListener.OnFail(exception);
                            }

                            @Override
                            public void OnNegative() {

                            }
                        });
                        dialog.show();
                    }
                } else {

                    SysabexDialog dialog = new SysabexDialog(context, SysabexDialogType.HATA);
                    dialog.setMessage(context.getString(R.string.unknown_exception));
                    dialog.setDialogListener(new SysabexDialogListener() {
                        @Override
                        public void OnPositive() {
                            mNetworkListener.OnFail(exception);
                        }

                        @Override
                        public void OnNegative() {

                        }
                    });
                    dialog.show();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Shows the given text. The positive button calls OnFail with null rather than the stored
     * exception. This method has no try block, so a non-Activity context throws.
     */
    private void showWarning(String errorDescription) {

        if (context != null && !((Activity) context).isFinishing()) {

            SysabexDialog dialog = new SysabexDialog(context, SysabexDialogType.HATA);
            dialog.setMessage(errorDescription);
            dialog.setDialogListener(new SysabexDialogListener() {
                @Override
                public void OnPositive() {
                    mNetworkListener.OnFail(null);
                }

                @Override
                public void OnNegative() {

                }
            });
            dialog.show();
        }
    }

    private static String getDefaultUserAgent() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("Mozilla/5.0");
        sb.append(System.getProperty("java.vm.version"));
        sb.append(" (Linux; U; Android ");

        final String version = Build.VERSION.RELEASE;
        if (version.length() > 0) {
            sb.append(version);
        } else {
            // default to "1.0"
            sb.append("1.0");
        }
        // The model is added only on builds whose codename is "REL", and only if it is not empty.
        if ("REL".equals(Build.VERSION.CODENAME)) {
            final String model = Build.MODEL;
            if (model.length() > 0) {
                sb.append("; ").append(model);
            }
        }
        final String id = Build.ID;
        if (id.length() > 0) {
            sb.append(" Build/").append(id);
        }
        sb.append(") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.59 Mobile Safari/537.36");
        return sb.toString();
    }

    /**
     * Send error operation details.
     * @param ex: OkHttpClient exception.
     */
    private void sendDavLogReport(Exception ex) {

        // A failed error-log post is not reported, or each report would send the next one.
        if (mUrl.endsWith(context.getString(R.string.insert_errorlog))) {
            return;
        }

        // Maps the exception class to an event code; for example an SSLHandshakeException, a
        // subclass of SSLException, gives "-1200".
        String eventCode = "";

        if (ex instanceof TimeoutException) {
            eventCode = TIMEOUT+"";
        } else if (ex instanceof SSLException) {
            eventCode = SSL_EXCEPTION+"";
        } else {
            eventCode = UNKNOWN+"";
        }

        // The HTTP status is passed as empty, since a failed transport produced no response.
        DavLog.sendErrorDavLog(context, mUrl, "ERROR", "Servis", "", "", 0L, 0L, eventCode);
    }

    /**
     * Read on each failure in decideOnResult, so later failures of this instance follow the
     * current value.
     */
    public boolean isStopWarning(){
        return this.isStopWarning;
    }
    /**
     * A one-way switch: once called, every later failure on this instance goes straight to OnFail
     * without a dialog.
     */
    public void setStopWarning(){
        this.isStopWarning=true;
    }

}

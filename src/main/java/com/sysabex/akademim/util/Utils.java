/*
 * Groups unrelated static helpers used across the app. They cover device naming and model checks,
 * dp-to-pixel conversion, keyboard and accessibility checks, suffix and time text, HTML wrapping
 * of content text, letter folding, date range checks, closing certain list screens, and finding
 * the device's IPv4 address. getIPAddress feeds DavLog.clientIp, which both getRealIpAddress
 * methods set before any error log is sent. The class keeps no state of its own;
 * getPageManagerString and formatStrToHTML read app-wide objects through App.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sysabex.akademim.App;
import com.sysabex.akademim.AramaSonucuListActivity;
import com.sysabex.akademim.CategoryListActivity;
import com.sysabex.akademim.EgitimListActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.api.DavLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Prefixes the model with the capitalised manufacturer unless the model already starts with
     * it; that check is case-sensitive. Example: manufacturer "abc" with model "X1" gives "Abc
     * X1", and model "abc X1" gives "Abc X1" through the first branch.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as is; null or empty input gives an
     * empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, without rounding. Example: 10 dp at 480 dpi
     * gives 10 × 3 = 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static boolean isSysabexPhone() {
        // True for models starting with "sysabex", except those starting with "sysabex t50" or
        // "sysabex t60".
        return (Build.MODEL.toLowerCase(Locale.getDefault()).startsWith("sysabex") && !Build.MODEL.toLowerCase(Locale.getDefault()).startsWith("sysabex t50") && !Build.MODEL.toLowerCase(Locale.getDefault()).startsWith("sysabex t60"));
    }

    /**
     * Any failure, such as getCurrentFocus returning null when no view has focus, is caught and
     * only logged.
     */
    public static void hideKeyboard(Activity context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            ALog.d("Sysabex Akademi", e.toString());
        }
    }

    /**
     * Appends an apostrophe and a suffix chosen from the last character of the number's text. A
     * trailing ".0" is removed first, so 3.0f becomes "3" and then "3'ü", while 2.5f ends in '5'
     * and gives "2.5'i". When the last digit is 0, only the exact values 0 to 100 in steps of ten
     * get a suffix; another multiple of ten, such as 110, gets only the apostrophe. Any other last
     * character takes the default suffix.
     */
    public static String getNumberWithAdjunction(Float nData) {
        String data = nData.toString();
        if (data.endsWith(".0"))
            data = data.replace(".0", "");
        String strReturn = data + "'";
        final int dataLength = data.length();
        final char lastCharData = data.charAt(dataLength - 1);
        switch (lastCharData) {
            case '1':
                strReturn = strReturn + "i";
                break;
            case '2':
                strReturn = strReturn + "si";
                break;
            case '3':
                strReturn = strReturn + "\u00fc";
                break;
            case '4':
                strReturn = strReturn + "\u00fc";
                break;
            case '5':
                strReturn = strReturn + "i";
                break;
            case '6':
                strReturn = strReturn + "s\u0131";
                break;
            case '7':
                strReturn = strReturn + "si";
                break;
            case '8':
                strReturn = strReturn + "i";
                break;
            case '9':
                strReturn = strReturn + "u";
                break;
            case '0':
                switch (data) {
                    case "100":
                        strReturn = strReturn + "\u00fc";
                        break;
                    case "90":
                        strReturn = strReturn + "\u0131";
                        break;
                    case "80":
                        strReturn = strReturn + "i";
                        break;
                    case "70":
                        strReturn = strReturn + "i";
                        break;
                    case "60":
                        strReturn = strReturn + "\u0131";
                        break;
                    case "50":
                        strReturn = strReturn + "si";
                        break;
                    case "40":
                        strReturn = strReturn + "\u0131";
                        break;
                    case "30":
                        strReturn = strReturn + "u";
                        break;
                    case "20":
                        strReturn = strReturn + "si";
                        break;
                    case "10":
                        strReturn = strReturn + "u";
                        break;
                    case "0":
                        strReturn = strReturn + "\u0131";
                        break;
                }
                break;
            default:
                strReturn = strReturn + "i";
                break;
        }
        return strReturn;
    }

    /**
     * Uses the same suffix table as the Float overload, applied to the decimal text of the int, so
     * both tables must change together. Example: 20 gives "20'si" and 7 gives "7'si".
     */
    public static String getNumberWithAdjunction(int nData) {
        String data = String.valueOf(nData);
        String strReturn = data + "'";
        final int dataLength = data.length();
        final char lastCharData = data.charAt(dataLength - 1);
        switch (lastCharData) {
            case '1':
                strReturn = strReturn + "i";
                break;
            case '2':
                strReturn = strReturn + "si";
                break;
            case '3':
                strReturn = strReturn + "\u00fc";
                break;
            case '4':
                strReturn = strReturn + "\u00fc";
                break;
            case '5':
                strReturn = strReturn + "i";
                break;
            case '6':
                strReturn = strReturn + "s\u0131";
                break;
            case '7':
                strReturn = strReturn + "si";
                break;
            case '8':
                strReturn = strReturn + "i";
                break;
            case '9':
                strReturn = strReturn + "u";
                break;
            case '0':
                switch (data) {
                    case "100":
                        strReturn = strReturn + "\u00fc";
                        break;
                    case "90":
                        strReturn = strReturn + "\u0131";
                        break;
                    case "80":
                        strReturn = strReturn + "i";
                        break;
                    case "70":
                        strReturn = strReturn + "i";
                        break;
                    case "60":
                        strReturn = strReturn + "\u0131";
                        break;
                    case "50":
                        strReturn = strReturn + "si";
                        break;
                    case "40":
                        strReturn = strReturn + "\u0131";
                        break;
                    case "30":
                        strReturn = strReturn + "u";
                        break;
                    case "20":
                        strReturn = strReturn + "si";
                        break;
                    case "10":
                        strReturn = strReturn + "u";
                        break;
                    case "0":
                        strReturn = strReturn + "\u0131";
                        break;
                }
                break;
            default:
                strReturn = strReturn + "i";
                break;
        }
        return strReturn;
    }

    /**
     * Looks up key in the main object's pageManager JSON on each call, and a missing key gives an
     * empty string. App.getMainObject() must already be available.
     */
    public static String getPageManagerString(String key) {
        if (App.getMainObject().getpageManager().getAsJsonObject().get(key) != null) {
            return App.getMainObject().getpageManager().getAsJsonObject().get(key).getAsString();
        } else {
            return "";
        }
    }

    /**
     * True only when accessibility is enabled and touch exploration is also on; either one alone
     * gives false.
     */
    public static boolean isTalkBackActive(Activity context) {

        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean enabled = am.isEnabled();
        boolean touchExplorationEnabled = am.isTouchExplorationEnabled();

        return enabled && touchExplorationEnabled;
    }

    /**
     * The input is milliseconds and the remainder below one second is dropped.
     * For example, 3 725 000 gives "1:02:05" and 65 000 gives "01:05". Hours are not zero-padded
     * and appear only when non-zero.
     */
    public static String stringForTime(int timeMs) {

        // Integer division drops the sub-second part. Minutes and seconds are what remains of the
        // total seconds after removing whole hours and whole minutes.
        int secondsLeft = timeMs / 1000;
        long hours = TimeUnit.SECONDS.toHours(secondsLeft);
        long minutes = TimeUnit.SECONDS.toMinutes(secondsLeft) - (TimeUnit.SECONDS.toHours(secondsLeft) * 60);
        long seconds = TimeUnit.SECONDS.toSeconds(secondsLeft) - (TimeUnit.SECONDS.toMinutes(secondsLeft) * 60);
        String durationtime = "";
        StringBuilder mFormatBuilder = new StringBuilder();
        mFormatBuilder.setLength(0);

        // A new Formatter over a fresh builder is made on each call, and digits follow the default
        // locale.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        if (hours > 0)
            durationtime = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        else
            durationtime = mFormatter.format("%02d:%02d", minutes, seconds).toString();

        mFormatter.close();

        return durationtime;
    }

    /**
     * Returns a full HTML page for content text. When data is null or empty it instead hides
     * textView and returns an empty string; textView is touched only in that case. The page embeds
     * a font from the app assets, a 12px left-aligned body and a div width taken from the
     * width_web string resource.
     */
    public static String formatStrToHTML(String data, TextView textView) {

        if (TextUtils.isEmpty(data)) {
            textView.setVisibility(View.GONE);
            return "";
        }

        String head = "<html>\n" +
                "<head>\n" +
                "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: SysabexSaturaReg;\n" +
                "    src: url(\"file:///android_asset/fonts/SysabexSaturaReg.ttf\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: SysabexSaturaReg;\n" +
                "    font-size: 12px;\n" +
                "    text-align: left;\n" +
                "\t margin: 0; padding: 0\n" +
                "}\n" +
                "div {\n" +
                "\twidth: " + App.getInstance().getString(R.string.width_web
        ) + "; \n" +
                "\tword-wrap: break-word;\n" +
                "\t }\n" +
                "img {\n" +
                "    display: block;\n" +
                "    margin: 0 auto;\n" +
                "\t}" +
                "</style>\n" +
                "</head>\n" +
                "<body>";

        // Opening and closing span tags are stripped along with their attributes, while the text
        // inside them is kept.
        data = data.replaceAll("[<](/)?span[^>]*[>]", "");
        String strResult = head + data + "</body>\n" + "</html>";

        // Every width="..." and height="..." attribute in the page, on any element, is set to 140
        // and 110, and each "<img" gains align="middle". The Pattern is used only for its source
        // string, so replaceAll compiles it again.
        strResult = strResult
                .replaceAll(Pattern.compile("width=\"(.+?)\"").pattern(), "width=\"140\"")
                .replaceAll(Pattern.compile("height=\"(.+?)\"").pattern(), "height=\"110\"")
                .replace("<img", "<img align=\"middle\"");

        return strResult;
    }

    /**
     * Replaces each of twelve Turkish letters with a plain Latin letter, pairing tr[i] with en[i];
     * both arrays must keep the length used as the loop bound. Other characters are left
     * unchanged.
     */
    public static String convertTr2En(String changeStr) {
        char[] tr = {'\u011f', '\u00fc', '\u015f', '\u0131', '\u00f6', '\u00e7', '\u011e', '\u00dc', '\u015e', '\u0130', '\u00d6', '\u00c7'};
        char[] en = {'g', 'u', 's', 'i', 'o', 'c', 'G', 'U', 'S', 'I', 'O', 'C'};

        String newString = changeStr;
        for (int i = 0; i < 12; i++)
            newString = newString.replace(tr[i], en[i]);
        return newString;
    }

    /**
     * Both strings must match yyyy-MM-dd'T'HH:mm:ss.SSSZ with a numeric offset such as +0300, and
     * if either fails to parse the result is false. The comparison is strict, so a start or end
     * equal to the current instant does not count as between.
     */
    public static boolean todayIsBetweenDate(String startDate, String endDate) {
        boolean isBetween = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            String start = startDate;
            Date firstDate = simpleDateFormat.parse(start);
            String end = endDate;
            Date secondDate = simpleDateFormat.parse(end);

            Date currentTime = new Date();
            if (firstDate.compareTo(currentTime) < 0 && currentTime.compareTo(secondDate) < 0) {
                isBetween = true;
            }
        } catch (ParseException e) {

        }
        return isBetween;
    }

    /**
     * Finishes the activity only when it is one of the three listed list screens; any other
     * activity stays open.
     */
    public static void finishActivity(Activity context) {
        if (context instanceof EgitimListActivity
                || context instanceof CategoryListActivity
                || context instanceof AramaSonucuListActivity) {
            context.finish();
        }
    }

    public static void getRealIpAddress() {
        // Sets the shared DavLog.clientIp on the calling thread without sending anything.
        DavLog.clientIp = getIPAddress();
    }

    public static void getRealIpAddressAndSendDavlog(final Context context, final String description,
                                                     final String logType,
                                                     final String logDetailType,
                                                     final String httpStatusCode,
                                                     final String contentEntryId,
                                                     final Long courseId,
                                                     final Long programId,
                                                     final String errorCode) {

        // The address is stored on the calling thread before the task starts, so the log sent in
        // the background sees the updated clientIp. The task returns null and does no work on
        // completion.
        DavLog.clientIp = getIPAddress();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                DavLog.sendErrorDavLog(context, description, logType, logDetailType, httpStatusCode, contentEntryId, courseId, programId, errorCode);
                return null;
            }
        }.execute();
    }

    public static String getIPAddress() {
        try {
            // Walks every interface and address and returns the first non-loopback address whose
            // text has no ':', which skips IPv6 addresses. Returns an empty string when none is
            // found or when enumeration throws.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

}

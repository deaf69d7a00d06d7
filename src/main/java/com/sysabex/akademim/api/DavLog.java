package com.sysabex.akademim.api;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sysabex.akademim.App;
import com.sysabex.akademim.R;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.DavLogItem;
import com.sysabex.akademim.util.ALog;
import com.sysabex.akademim.util.Utils;

import java.util.Date;

/**
 * Sends error logs to the server to help with debugging.
 */

public class DavLog
{
    /**
     * Null means the IP is not yet looked up, and sendErrorDavLog hands off to Utils instead of
     * sending. An empty value means the lookup found none, and the log is sent without it.
     */
    public static String  clientIp = null;

    public DavLog()
    {
    }

    /**
     * Builds an error log and posts it. Does nothing when logging is disabled. Any exception is
     * swallowed, so the caller never sees one. courseId and programId must not be null: equals
     * would throw, and the log would be silently dropped. Zero means absent and leaves the field
     * unset.
     */
    public static void sendErrorDavLog(final Context context, String description, String logType, String logDetailType, String httpStatusCode, String contentEntryId, Long courseId, Long programId, String errorCode)
    {

        if (!App.isDavlogEnabled())
        {
            return;
        }

        try
        {

            DavLogItem davLogItem = new DavLogItem();

            try
            {
                // If the version lookup fails, an empty string is sent instead of aborting the
                // log.
                davLogItem.setAppVersion(App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName);
            }
            catch (Exception e)
            {
                davLogItem.setAppVersion("");
            }

            davLogItem.setClientIp(clientIp);

            if (clientIp != null)
            {
                davLogItem.setClientIp(clientIp);
            }
            else
            {
                // resolve the client IP first, the log is sent from there
                Utils.getRealIpAddressAndSendDavlog(context, description, logType, logDetailType, httpStatusCode, contentEntryId, courseId, programId, errorCode);
                // This return stops a second send, because the Utils call sends the log itself
                // once the IP is known.
                return;
            }

            if (App.getUser_2() != null)
            {
                davLogItem.setMsisdn(App.getUser_2().getMsisdn());
            }
            else
            {
                davLogItem.setMsisdn("");
            }

            davLogItem.setPhoneModel(Utils.getDeviceName());
            davLogItem.setClientOs("Android " + Build.VERSION.RELEASE);

            // If neither WiFi nor mobile is connected, the network field is left unset.
            if (NetworkManager.isConnectedWifi(context))
            {
                davLogItem.setClientNetwork("WiFi");
            }
            else if (NetworkManager.isConnectedMobile(context))
            {
                TelephonyManager manager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                davLogItem.setClientNetwork("3G " + manager.getNetworkOperatorName());
            }

            // Milliseconds since the epoch, taken on the device clock.
            davLogItem.setClientEventTime(new Date().getTime());

            // log type
            davLogItem.setLogType(logType);

            // user friendly description of error
            davLogItem.setDescription(description);

            davLogItem.setChannel("WL");

            // log detail type
            davLogItem.setLogDetailType(logDetailType);

            // http status code for request
            davLogItem.setHttpStatusCode(httpStatusCode);

            // content id
            davLogItem.setContentEntryId(contentEntryId);

            // course id
            if (!courseId.equals(0L))
            {
                davLogItem.setCourseId(courseId);
            }

            // program id
            if (!programId.equals(0L))
            {
                davLogItem.setProgramId(programId);
            }

            // error codes which is coming from servers
            davLogItem.setErrorCode(errorCode);

            davLogItem.setClientType("Android");

            NetworkManager networkManager = new NetworkManager(context);
            networkManager.setStopWarning();

            // The callbacks only write to the local log; a failed send is not retried.
            networkManager.call(context.getResources().getString(R.string.insert_errorlog), davLogItem, false, new NetworkListener()
            {
                @Override
                public void OnResponse(String jsonResponse)
                {
                    ALog.v("log", jsonResponse);
                }

                @Override
                public void OnFail(Exception error)
                {
                    ALog.v("log", "DavLog Failed");
                }
            }, null);
        }
        catch (Exception e)
        {

        }
    }

}

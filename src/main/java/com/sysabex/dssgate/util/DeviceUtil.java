package com.sysabex.dssgate.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.sysabex.dssgate.DGSessionManager;
import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;

import java.util.UUID;

/**
 * What the module keeps about this device in the preferences file DGSessionManager.PREFERENCES:
 * the client secret of a remembered login, the device id (made once), the app name and the
 * sysabexSim flag. The show*Message notices say briefly which login path answered.
 */
public class DeviceUtil {

    private static final String CLIENT_SECRET = "clientSecret";
    private static final String DEVICE_ID = "deviceId";
    private static final String APP_NAME = "appName";
    private static final String SYSABEX_SIM = "sysabexSim";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(DGSessionManager.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Null when no login is remembered.
     */
    public static String getClientSecret(Context context) {
        return prefs(context).getString(CLIENT_SECRET, null);
    }

    public static void saveClientSecret(Context context, String clientSecret) {
        prefs(context).edit().putString(CLIENT_SECRET, clientSecret).apply();
    }

    /**
     * The id is made on first use and kept, so the gateway knows the device again.
     */
    public static String getDeviceId(Context context) {
        String deviceId = prefs(context).getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs(context).edit().putString(DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static boolean getSysabexSim(Context context) {
        return prefs(context).getBoolean(SYSABEX_SIM, false);
    }

    public static void saveAppName(Context context, String appName) {
        prefs(context).edit().putString(APP_NAME, appName).apply();
    }

    /**
     * Forgets the remembered login and the app name; the device id stays.
     */
    public static void clearDevice(Context context) {
        prefs(context).edit().remove(CLIENT_SECRET).remove(APP_NAME).apply();
    }

    public static void clearLoginData(Context context) {
        prefs(context).edit().remove(CLIENT_SECRET).apply();
    }

    /**
     * Also serves McLoginResultResponseDto, which answers like an authorize.
     */
    public static Bundle toBundle(AuthorizeResponseDto responseDto) {
        Bundle bundle = new Bundle();
        bundle.putString("clientSecret", responseDto.getClientSecret());
        bundle.putString("loginToken", responseDto.getLoginToken());
        bundle.putString("url", responseDto.getUrl());
        return bundle;
    }

    public static void showAuthorizeMessage(Activity activity, AuthorizeResponseDto responseDto, String label) {
        showMessage(activity, String.valueOf(responseDto.getResultStatus().getFlowType()), label);
    }

    public static void showMcLoginMessage(Activity activity, McLoginResultResponseDto responseDto, String label) {
        showAuthorizeMessage(activity, responseDto, label);
    }

    public static void showMessage(Activity activity, String message, String label) {
        Toast.makeText(activity, label + ": " + message, Toast.LENGTH_SHORT).show();
    }
}

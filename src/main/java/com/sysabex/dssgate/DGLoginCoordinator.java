/*
 * Entry point of a login library: a Builder collects the app id, language, environment and theme,
 * and building writes them into the DGSessionManager singleton, clears any previous session and
 * stores the coordinator as the static instance. Login overloads validate the app id and caller,
 * save a context, then start DGDispatcherActivity for a result under DG_REQUEST_CODE; the caller
 * then reads the outcome with getDGResult. Widget login builds a view and presenter pair instead
 * of starting an activity. Static logout methods build a request from device data, send it
 * asynchronously and clear the stored device data, and the session is cleared whether the call
 * succeeds or fails.
 */
package com.sysabex.dssgate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sysabex.dssgate.client.dto.request.LogoutRequestDto;
import com.sysabex.dssgate.client.dto.response.LogoutResponseDto;
import com.sysabex.dssgate.dispatcher.DGDispatcherActivity;
import com.sysabex.dssgate.model.DGEnv;
import com.sysabex.dssgate.model.exception.DGException;
import com.sysabex.dssgate.model.exception.DGExceptionType;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.model.result.DGResultType;
import com.sysabex.dssgate.util.DeviceUtil;
import com.sysabex.dssgate.widget.WidgetPresenter;
import com.sysabex.dssgate.widget.WidgetView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DGLoginCoordinator {

    /**
     * Request code passed to startActivityForResult; callers compare it in onActivityResult before
     * calling getDGResult.
     */
    public static final int DG_REQUEST_CODE = 888;
    public static final String DG_WIDGET_BROADCAST_RESULT = "com.sysabex.digitalgate.WIDGET_RESULT";

    /**
     * Holds the most recently built coordinator; it stays null until build is called.
     */
    private static DGLoginCoordinator instance;

    /**
     * Settings are written to the session singleton before the old session is cleared, and the
     * static instance is set last, so getInstance returns a coordinator only once its settings are
     * in place.
     */
    private DGLoginCoordinator(Builder builder) {
        DGSessionManager.getInstance().setDGTheme(builder.getDGTheme());
        DGSessionManager.getInstance().setAppId(builder.appId);
        DGSessionManager.getInstance().setLanguage(builder.language);
        DGSessionManager.getInstance().setEnvironment(builder.dgEnv);

        clearInstances();

        instance = this;
    }

    /**
     * Login needs an app id from the Builder and at least one of activity or fragment; either
     * missing throws a DGException before any context is saved or activity is started.
     */
    private void checkParameters(Activity activity, Fragment fragment) throws DGException {
        if (DGSessionManager.getInstance().getAppId() == null) {
            throw new DGException(DGExceptionType.ERROR_NO_APP_ID_FOUND);
        }

        if (activity == null && fragment == null) {
            throw new DGException(DGExceptionType.ERROR_NO_FRAGMENT_ACTIVITY_FOUND);
        }
    }

    /**
     * Expects a non-null intent, because hasExtra is called on it directly. Without the result
     * extra, an application-error result with a fixed generic message is returned instead of null.
     */
    public static DGResult getDGResult(Intent result) {
        if (result.hasExtra("bundle.key.item")) {
            return (DGResult) result.getSerializableExtra("bundle.key.item");
        } else {
            return new DGResult(DGResultType.ERROR_APPLICATON, "İşleminizi şu anda gerçekleştiremiyoruz.");
        }
    }

    public static DGLoginCoordinator getInstance() {
        return instance;
    }

    /**
     * Device values are read from the activity and placed in the request before
     * logoutFromApplication clears them.
     */
    public static void logout(Activity activity, Integer appId) {
        LogoutRequestDto dto = new LogoutRequestDto();
        dto.setAppId(appId);
        dto.setClientSecret(DeviceUtil.getClientSecret(activity));
        dto.setClientVersion("2.0.8");
        dto.setDeviceId(DeviceUtil.getDeviceId(activity));

        logoutFromApplication(activity, dto);
    }

    public static void logout(Context context, Integer appId) {
        LogoutRequestDto dto = new LogoutRequestDto();
        dto.setAppId(appId);
        dto.setClientSecret(DeviceUtil.getClientSecret(context));
        dto.setClientVersion("2.0.8");
        dto.setDeviceId(DeviceUtil.getDeviceId(context));

        logoutFromApplication(context, dto);
    }

    /**
     * Uses the fragment's host activity, so the fragment must be attached when this is called.
     */
    public static void logout(Fragment fragment, Integer appId) {
        LogoutRequestDto dto = new LogoutRequestDto();
        dto.setAppId(appId);
        dto.setClientSecret(DeviceUtil.getClientSecret(fragment.getActivity()));
        dto.setClientVersion("2.0.8");
        dto.setDeviceId(DeviceUtil.getDeviceId(fragment.getActivity()));

        logoutFromApplication(fragment.getActivity(), dto);
    }

    /**
     * The request is queued asynchronously; both callbacks clear the session, so a failed network
     * call still logs the user out locally.
     */
    private static void logoutFromApplication(final Context context, LogoutRequestDto dto) {
        DGSessionManager.getInstance().getApiService(context).logout(dto).enqueue(new Callback<LogoutResponseDto>() {
            @Override
            public void onResponse(Call<LogoutResponseDto> call, Response<LogoutResponseDto> response) {
                DGSessionManager.getInstance().clearSession(context);
            }

            @Override
            public void onFailure(Call<LogoutResponseDto> call, Throwable t) {
                DGSessionManager.getInstance().clearSession(context);
            }
        });

        // Runs right after queueing, before either callback, so device data is gone even while the
        // request is still in flight.
        DeviceUtil.clearDevice(context);
    }

    /**
     * If both a fragment and an activity are given, the fragment wins: its context is saved and it
     * receives the result.
     */
    private void startForLogin(Activity activity,
                               Fragment fragment,
                               boolean showMsisdn,
                               boolean shoStatusMsisdn,
                               boolean hasRedirectToLogin,
                               boolean hasBackButton,
                               String partnerToken,
                               String transferToken) throws DGException {
        checkParameters(activity, fragment);

        if (fragment != null) {
            // The context is saved before the dispatcher starts so that later steps can reach it
            // through the session manager.
            DGSessionManager.getInstance().saveContext(fragment.getContext());

            fragment.startActivityForResult(DGDispatcherActivity
                    .createStartIntent(fragment.getContext(),
                            showMsisdn,
                            shoStatusMsisdn,
                            hasRedirectToLogin,
                            hasBackButton,
                            partnerToken,
                            transferToken), DG_REQUEST_CODE);
        } else if (activity != null) {
            DGSessionManager.getInstance().saveContext(activity);

            activity.startActivityForResult(DGDispatcherActivity
                    .createStartIntent(activity,
                            showMsisdn,
                            shoStatusMsisdn,
                            hasRedirectToLogin,
                            hasBackButton,
                            partnerToken,
                            transferToken), DG_REQUEST_CODE);
        }
    }

    /**
     * Clears with a null context; the constructor calls this after applying the new settings.
     */
    public void clearInstances() {
        DGSessionManager.getInstance().clearSession(null);
    }

    /**
     * The public overloads only fill the unused target and tokens with null; the partner token and
     * transfer token are independent, so any combination can be passed.
     */
    public void startForLogin(Activity activity,
                              boolean showMsisdn,
                              boolean shoStatusMsisdn,
                              boolean hasRedirectToLogin,
                              boolean hasBackButton
    ) throws DGException {
        startForLogin(activity, null, showMsisdn, shoStatusMsisdn, hasRedirectToLogin, hasBackButton, null, null);
    }

    public void startForLogin(Activity activity,
                              boolean showMsisdn,
                              boolean shoStatusMsisdn,
                              boolean hasRedirectToLogin,
                              boolean hasBackButton,
                              String partnerToken
    ) throws DGException {
        startForLogin(activity, null, showMsisdn, shoStatusMsisdn, hasRedirectToLogin, hasBackButton, partnerToken, null);
    }

    public void startForLogin(Fragment fragment,
                              boolean showMsisdn,
                              boolean shoStatusMsisdn,
                              boolean hasRedirectToLogin,
                              boolean hasBackButton
    ) throws DGException {
        startForLogin(null, fragment, showMsisdn, shoStatusMsisdn, hasRedirectToLogin, hasBackButton, null, null);
    }

    public void startForLogin(Fragment fragment,
                              boolean showMsisdn,
                              boolean shoStatusMsisdn,
                              boolean hasRedirectToLogin,
                              boolean hasBackButton,
                              String partnerToken
    ) throws DGException {
        startForLogin(null, fragment, showMsisdn, shoStatusMsisdn, hasRedirectToLogin, hasBackButton, partnerToken, null);
    }

    /**
     * The transfer token is passed in the last argument, transferToken, of the private startForLogin.
     */
    public void startForLoginWithTransferToken(Activity activity,
                                               boolean showMsisdn,
                                               boolean shoStatusMsisdn,
                                               boolean hasRedirectToLogin,
                                               boolean hasBackButton,
                                               String transferToken
    ) throws DGException {
        startForLogin(activity, null, showMsisdn, shoStatusMsisdn, hasRedirectToLogin, hasBackButton, null, transferToken);
    }

    public void startForLoginWithTransferToken(Activity activity,
                                               boolean showMsisdn,
                                               boolean shoStatusMsisdn,
                                               boolean hasRedirectToLogin,
                                               boolean hasBackButton,
                                               String partnerToken,
                                               String transferToken
    ) throws DGException {
        startForLogin(activity, null, showMsisdn, shoStatusMsisdn, hasRedirectToLogin, hasBackButton, partnerToken, transferToken);
    }

    public void startForLoginWithTransferToken(Fragment fragment,
                                               boolean showMsisdn,
                                               boolean shoStatusMsisdn,
                                               boolean hasRedirectToLogin,
                                               boolean hasBackButton,
                                               String transferToken
    ) throws DGException {
        startForLogin(null, fragment, showMsisdn, shoStatusMsisdn, hasRedirectToLogin, hasBackButton, null, transferToken);
    }

    public void startForLoginWithTransferToken(Fragment fragment,
                                               boolean showMsisdn,
                                               boolean shoStatusMsisdn,
                                               boolean hasRedirectToLogin,
                                               boolean hasBackButton,
                                               String partnerToken,
                                               String transferToken
    ) throws DGException {
        startForLogin(null, fragment, showMsisdn, shoStatusMsisdn, hasRedirectToLogin, hasBackButton, partnerToken, transferToken);
    }

    /**
     * Only the app id is checked here, since no activity or fragment is involved.
     */
    public void startForWidgetLogin(Context context) throws DGException {
        if (DGSessionManager.getInstance().getAppId() == null) {
            throw new DGException(DGExceptionType.ERROR_NO_APP_ID_FOUND);
        }

        DGSessionManager.getInstance().saveContext(context);
        WidgetView widgetView = new WidgetView();
        // The view and presenter reference each other, so the presenter is attached before
        // startWidget runs.
        widgetView.attachPresenter(new WidgetPresenter(widgetView));
        widgetView.startWidget(context);
    }

    /**
     * Unset fields keep their defaults: language "TR", environment PROD, and a null app id that
     * makes every login call throw.
     */
    public static class Builder {
        private Integer appId;
        private String language = "TR";
        private DGEnv dgEnv = DGEnv.PROD;
        private DGTheme theme;

        public Builder appId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder environment(DGEnv env) {
            this.dgEnv = env;
            return this;
        }

        public DGLoginCoordinator build() {
            return new DGLoginCoordinator(this);
        }

        /**
         * No Builder method assigns theme, so this always builds a default DGTheme.
         */
        public DGTheme getDGTheme() {
            if (theme == null) {
                return new DGTheme.Builder().build();
            } else {
                return theme;
            }
        }
    }
}

/*
 * Performs a login with no screen and reports the outcome by broadcast. startWidget stores the
 * context and requests the context URL list. showContextUrl saves config and the app name, then
 * requests the app config. showAppConfig then starts login with the stored client secret, and
 * showStartLogin turns the flow type into a result. Each outcome, success or error, is sent as an
 * intent with action "com.sysabex.digitalgate.WIDGET_RESULT", limited to this app's package, with
 * a DGResult under "bundle.key.item". A presenter must already be attached, through the
 * WidgetPresenter constructor, before startWidget runs.
 */
package com.sysabex.dssgate.widget;

import android.content.Context;
import android.content.Intent;

import com.sysabex.dssgate.DGSessionManager;
import com.sysabex.dssgate.client.dto.request.GetAppConfigRequestDto;
import com.sysabex.dssgate.client.dto.request.GetContextUrlRequestDto;
import com.sysabex.dssgate.client.dto.request.StartLoginRequestDto;
import com.sysabex.dssgate.client.dto.response.ContextUrlAppIdContext;
import com.sysabex.dssgate.client.dto.response.GetAppConfigResponseDto;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;
import com.sysabex.dssgate.client.dto.response.StartLoginResponseDto;
import com.sysabex.dssgate.client.model.ActionType;
import com.sysabex.dssgate.client.model.NativeType;
import com.sysabex.dssgate.model.result.DGResult;
import com.sysabex.dssgate.model.result.DGResultType;
import com.sysabex.dssgate.util.DeviceUtil;

import java.util.List;

public class WidgetView implements WidgetContract.View {

    private WidgetContract.Presenter presenter;
    /**
     * Null until startWidget; every callback uses it, so none can run before that call.
     */
    private Context context;

    /**
     * Marks the request as ANDROID_WIDGET, where the dispatcher activity's authorize request uses
     * ANDROID.
     */
    private void sendAppConfigRequest() {
        GetAppConfigRequestDto appConfigRequestDto = new GetAppConfigRequestDto();
        appConfigRequestDto.setAppId(DGSessionManager.getInstance().getAppId());
        appConfigRequestDto.setSysabexSim(DeviceUtil.getSysabexSim(context));
        appConfigRequestDto.setActionType(ActionType.LOGIN);
        appConfigRequestDto.setClientVersion("2.0.8");
        appConfigRequestDto.setDeviceId(DeviceUtil.getDeviceId(context));
        appConfigRequestDto.setNativeType(NativeType.ANDROID_WIDGET);

        presenter.loadAppConfig(appConfigRequestDto);
    }

    /**
     * setPackage restricts delivery to receivers inside this app's own package.
     */
    private void broadcastError(String message) {
        Intent intent = new Intent("com.sysabex.digitalgate.WIDGET_RESULT");
        intent.putExtra("bundle.key.item", new DGResult(DGResultType.ERROR_APPLICATON, message));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void startWidget(Context context) {
        this.context = context;

        DGSessionManager.getInstance().setContext(context);

        GetContextUrlRequestDto getContextUrlRequestDto = new GetContextUrlRequestDto();
        presenter.loadContextUrl(getContextUrlRequestDto);
    }

    @Override
    public void attachPresenter(WidgetContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The response body is not read; any successful app config leads straight to login.
     */
    @Override
    public void showAppConfig(GetAppConfigResponseDto response) {
        StartLoginRequestDto startLoginRequestDto = new StartLoginRequestDto();
        startLoginRequestDto.setClientSecret(DeviceUtil.getClientSecret(context));
        presenter.startLogin(startLoginRequestDto);
    }

    /**
     * Same bookkeeping as the dispatcher activity: store and save the list, and save the name of
     * each entry matching this app's id, with the last match winning.
     */
    @Override
    public void showContextUrl(GetContextUrlResponseDto response) {
        List<ContextUrlAppIdContext> contextUrlAppIdContextList = response.getContextUrlAppIdContextList();
        DGSessionManager.getInstance().setContextUrlAppIdContextList(response.getContextUrlAppIdContextList());

        DGSessionManager.getInstance().saveConfig(context);

        int flavorAppId = DGSessionManager.getInstance().getAppId();
        if (contextUrlAppIdContextList != null) {
            for (ContextUrlAppIdContext appIdContext : contextUrlAppIdContextList) {
                if (appIdContext.getAppId() == flavorAppId) {
                    DeviceUtil.saveAppName(context, appIdContext.getAppName());
                }
            }
        }

        sendAppConfigRequest();
    }

    /**
     * EXIT clears stored login data and reports SUCCESS_NO_LOGIN. CONTINUE_LOGIN saves the
     * returned client secret, so the next startLogin sends it, and then reports the login token as
     * SUCCESS_LOGIN. Any other flow type, such as a web login that needs a screen, is reported as
     * an application error.
     */
    @Override
    public void showStartLogin(final StartLoginResponseDto loginResponseDto) {
        switch (loginResponseDto.getResultStatus().getFlowType()) {
            case EXIT:
                DeviceUtil.clearLoginData(context);
                Intent exitIntent = new Intent("com.sysabex.digitalgate.WIDGET_RESULT");
                exitIntent.putExtra("bundle.key.item", new DGResult(DGResultType.SUCCESS_NO_LOGIN));
                exitIntent.setPackage(context.getPackageName());
                context.sendBroadcast(exitIntent);
                break;
            case CONTINUE_LOGIN:
                DeviceUtil.saveClientSecret(context, loginResponseDto.getClientSecret());
                Intent continueIntent = new Intent("com.sysabex.digitalgate.WIDGET_RESULT");
                continueIntent.putExtra("bundle.key.item", new DGResult(loginResponseDto.getLoginToken(), DGResultType.SUCCESS_LOGIN));
                continueIntent.setPackage(context.getPackageName());
                context.sendBroadcast(continueIntent);
                break;
            default:
                broadcastError("İşleminizi şu anda gerçekleştiremiyoruz.");
                break;
        }
    }

    /*****  ERRORS *****/

    @Override
    public void showContextUrlError(String message) {
        // All three error callbacks end in the same application-error broadcast, so a receiver
        // cannot tell which step failed except from the message.
        broadcastError(message);
    }

    @Override
    public void showAuthorizeError(String message) {
        broadcastError(message);
    }

    @Override
    public void showStartLoginError(String message) {
        broadcastError(message);
    }

    /**
     * Both loading callbacks do nothing, since the widget flow has no screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Sends ERROR_SESSION_LOST on the same action, so a receiver can react to it apart from
     * application errors.
     */
    @Override
    public void showSessionLost() {
        Intent intent = new Intent("com.sysabex.digitalgate.WIDGET_RESULT");
        intent.putExtra("bundle.key.item", new DGResult(DGResultType.ERROR_SESSION_LOST, "İşleminizi şu anda gerçekleştiremiyoruz."));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}

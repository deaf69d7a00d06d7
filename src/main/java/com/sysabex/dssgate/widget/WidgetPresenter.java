/*
 * Runs the widget's three server calls through the session manager's API service. Each call is
 * enqueued asynchronously and answers through the view callbacks listed in WidgetContract. When no
 * API service exists, the error callback fires at once with the MessageUtil text for
 * "common.error" and nothing is sent. Each kind keeps only its latest Call, so cancelRequests
 * reaches the most recent one of each. A lost session from any call goes to view.showSessionLost.
 */
package com.sysabex.dssgate.widget;

import android.support.annotation.NonNull;

import com.sysabex.dssgate.DGSessionManager;
import com.sysabex.dssgate.client.dto.request.GetAppConfigRequestDto;
import com.sysabex.dssgate.client.dto.request.GetContextUrlRequestDto;
import com.sysabex.dssgate.client.dto.request.StartLoginRequestDto;
import com.sysabex.dssgate.client.dto.response.GetAppConfigResponseDto;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;
import com.sysabex.dssgate.client.dto.response.StartLoginResponseDto;
import com.sysabex.dssgate.service.ServiceCallback;
import com.sysabex.dssgate.util.MessageUtil;

import retrofit2.Call;

public class WidgetPresenter implements WidgetContract.Presenter {

    /**
     * The view is fixed at construction and receives every result, including session loss.
     */
    @NonNull
    private final WidgetContract.View view;

    private Call<GetContextUrlResponseDto> contextUrlCall;
    private Call<GetAppConfigResponseDto> appConfigCall;
    private Call<StartLoginResponseDto> startLoginCall;

    /**
     * Creating the presenter is what wires it into the view, so a WidgetView needs one built
     * before startWidget runs.
     */
    public WidgetPresenter(@NonNull WidgetContract.View view) {
        this.view = view;
        view.attachPresenter(this);
    }

    /**
     * Each field stays null until its request is first made, hence the checks. A Call replaced by
     * a newer one of the same kind is no longer reachable from here.
     */
    @Override
    public void cancelRequests() {
        if (contextUrlCall != null)
            contextUrlCall.cancel();

        if (appConfigCall != null)
            appConfigCall.cancel();

        if (startLoginCall != null)
            startLoginCall.cancel();
    }

    @Override
    public void loadAppConfig(final GetAppConfigRequestDto appConfigRequestDto) {
        if (DGSessionManager.getInstance().getApiService() == null) {
            view.showAuthorizeError(MessageUtil.getMessage("common.error", "İşleminizi şu anda gerçekleştiremiyoruz."));
            return;
        } else {
            appConfigCall = DGSessionManager.getInstance().getApiService().getAppConfig(appConfigRequestDto);

            appConfigCall.enqueue(new ServiceCallback<GetAppConfigResponseDto>() {

                @Override
                public void onSessionLost() {
                    view.showSessionLost();
                }

                @Override
                public void onSuccess(GetAppConfigResponseDto appConfigResponseDto) {
                    view.showAppConfig(appConfigResponseDto);
                }

                @Override
                public void onError(final String message) {
                    view.showAuthorizeError(message);
                }
            });
        }
    }

    @Override
    public void loadContextUrl(final GetContextUrlRequestDto getContextUrlRequestDto) {
        if (DGSessionManager.getInstance().getApiService() == null) {
            view.showContextUrlError(MessageUtil.getMessage("common.error", "İşleminizi şu anda gerçekleştiremiyoruz."));
            return;
        } else {
            contextUrlCall = DGSessionManager.getInstance().getApiService().getContextUrl();

            contextUrlCall.enqueue(new ServiceCallback<GetContextUrlResponseDto>() {

                @Override
                public void onSessionLost() {
                    view.showSessionLost();
                }

                @Override
                public void onSuccess(GetContextUrlResponseDto contextUrlResponseDto) {
                    view.showContextUrl(contextUrlResponseDto);

                }

                @Override
                public void onError(final String message) {
                    view.showContextUrlError(message);
                }
            });
        }
    }

    @Override
    public void startLogin(StartLoginRequestDto loginRequestDto) {
        if (DGSessionManager.getInstance().getApiService() == null) {
            view.showStartLoginError(MessageUtil.getMessage("common.error", "İşleminizi şu anda gerçekleştiremiyoruz."));
            return;
        } else {
            startLoginCall = DGSessionManager.getInstance().getApiService().startLogin(loginRequestDto);

            startLoginCall.enqueue(new ServiceCallback<StartLoginResponseDto>() {

                @Override
                public void onSessionLost() {
                    view.showSessionLost();
                }

                @Override
                public void onSuccess(StartLoginResponseDto loginResponseDto) {
                    view.showStartLogin(loginResponseDto);
                }

                @Override
                public void onError(final String message) {
                    view.showStartLoginError(message);
                }
            });
        }
    }
}

/*
 * Fetches the quick login result with one asynchronous getMcLoginResult call and turns the outcome
 * into view calls. Success gives showMcLoginResult, an error message gives onQuickLoginFinished
 * and a lost session gives onSessionExpired. The loading state wraps the call. No handle on the
 * call is kept, so nothing here can cancel it.
 */
package com.sysabex.dssgate.flow.mcLogin;

import com.sysabex.dssgate.DGSessionManager;
import com.sysabex.dssgate.client.dto.request.McLoginResultRequestDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;
import com.sysabex.dssgate.service.ServiceCallback;
import com.sysabex.dssgate.util.MessageUtil;

/**
 * Fetches the quick login result of the gateway session. Constructing it attaches it to its view.
 */
public class McLoginPresenterImpl implements McLoginContract.McLoginPresenter {

    private final McLoginContract.McLoginView view;

    public McLoginPresenterImpl(McLoginContract.McLoginView view) {
        this.view = view;
        // The view is assigned first, so the presenter already has its view when
        // attachMcLoginPresenter hands it over.
        view.attachMcLoginPresenter(this);
    }

    @Override
    public void loadMcLoginResult(McLoginResultRequestDto mcLoginResultRequestDto) {
        // Without an API service, the common error text is reported as a finished quick login;
        // loading is never shown, and no request is made.
        if (DGSessionManager.getInstance().getApiService() == null) {
            view.onQuickLoginFinished(MessageUtil.getMessage("common.error", "İşleminizi şu anda gerçekleştiremiyoruz."));
            return;
        }
        view.showMcLoginLoading();
        // The call is started inline, and each callback hides the loading state before reporting.
        DGSessionManager.getInstance().getApiService().getMcLoginResult(mcLoginResultRequestDto).enqueue(new ServiceCallback<McLoginResultResponseDto>() {

            @Override
            public void onSessionLost() {
                view.hideMcLoginLoading();
                view.onSessionExpired();
            }

            @Override
            public void onSuccess(McLoginResultResponseDto mcLoginResultResponseDto) {
                view.hideMcLoginLoading();
                view.showMcLoginResult(mcLoginResultResponseDto);
            }

            @Override
            public void onError(String message) {
                view.hideMcLoginLoading();
                view.onQuickLoginFinished(message);
            }
        });
    }
}

package com.sysabex.dssgate.widget;

import com.sysabex.dssgate.BasePresenter;
import com.sysabex.dssgate.BaseView;
import com.sysabex.dssgate.client.dto.request.GetAppConfigRequestDto;
import com.sysabex.dssgate.client.dto.request.GetContextUrlRequestDto;
import com.sysabex.dssgate.client.dto.request.StartLoginRequestDto;
import com.sysabex.dssgate.client.dto.response.GetAppConfigResponseDto;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;
import com.sysabex.dssgate.client.dto.response.StartLoginResponseDto;

/**
 * Contract for the headless widget login. Each Presenter call answers through one pair of View
 * callbacks.
 */
public interface WidgetContract {

    interface View extends BaseView<Presenter> {

        void showContextUrl(GetContextUrlResponseDto response);

        void showContextUrlError(String message);

        void showAuthorizeError(String message);

        void showAppConfig(GetAppConfigResponseDto response);

        void showStartLogin(StartLoginResponseDto loginResponseDto);

        void showStartLoginError(String message);
    }


    /**
     * loadContextUrl answers through showContextUrl or showContextUrlError, loadAppConfig through
     * showAppConfig or showAuthorizeError, and startLogin through showStartLogin or
     * showStartLoginError.
     */
    interface Presenter extends BasePresenter {

        void loadContextUrl(GetContextUrlRequestDto getContextUrlRequestDto);

        void loadAppConfig(GetAppConfigRequestDto appConfigRequest);

        void startLogin(StartLoginRequestDto loginRequestDto);

    }


}

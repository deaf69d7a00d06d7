package com.sysabex.dssgate.dispatcher;

import com.sysabex.dssgate.BasePresenter;
import com.sysabex.dssgate.BaseView;
import com.sysabex.dssgate.client.dto.request.AuthorizeRequestDto;
import com.sysabex.dssgate.client.dto.request.GetContextUrlRequestDto;
import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;

/**
 * Contract of the login dispatcher: loadContextUrl answers through onContextUrlLoaded or
 * onContextUrlError, authorizeClient and reauthorizeClient through showAuthorizeResult or
 * onAuthorizeError; a lost gateway session goes to showSessionLost.
 */
public interface DispatcherContract {

    interface DispatcherView extends BaseView<DispatcherPresenter> {

        void onContextUrlLoaded(GetContextUrlResponseDto response);

        void onContextUrlError(String message);

        void showAuthorizeResult(AuthorizeResponseDto authorizeResponseDto);

        void onAuthorizeError(String message);
    }

    interface DispatcherPresenter extends BasePresenter {

        void loadContextUrl(GetContextUrlRequestDto getContextUrlRequestDto);

        void authorizeClient(AuthorizeRequestDto authorizeRequestDto);

        void reauthorizeClient(AuthorizeRequestDto authorizeRequestDto);
    }
}

/*
 * Runs the dispatcher's two kinds of request, context URL and authorize, as asynchronous calls.
 * Each call's ServiceCallback hides the loading state, then hands the view the answer, a lost
 * session or an error message. The latest call of each kind is kept so cancelRequests can stop it,
 * and a cancelled call reports nothing. Without an API service in DGSessionManager, the error
 * method runs at once and no request is made.
 */
package com.sysabex.dssgate.dispatcher;

import com.sysabex.dssgate.DGSessionManager;
import com.sysabex.dssgate.client.dto.request.AuthorizeRequestDto;
import com.sysabex.dssgate.client.dto.request.GetContextUrlRequestDto;
import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;
import com.sysabex.dssgate.service.ServiceCallback;
import com.sysabex.dssgate.util.MessageUtil;

import retrofit2.Call;

/**
 * Runs the dispatcher's requests on the API service held by DGSessionManager, with the loading
 * state shown while each runs, and forwards each outcome to the view. The view attaches it.
 */
public class DispatcherPresenterImpl implements DispatcherContract.DispatcherPresenter {

    private final DispatcherContract.DispatcherView view;

    /**
     * Each new request overwrites its field, so only the most recent call of each kind can be
     * cancelled here.
     */
    private Call<GetContextUrlResponseDto> contextUrlCall;
    private Call<AuthorizeResponseDto> authorizeCall;

    public DispatcherPresenterImpl(DispatcherContract.DispatcherView view) {
        this.view = view;
    }

    @Override
    public void cancelRequests() {
        // Either field is null until a request of that kind has been started.
        if (contextUrlCall != null)
            contextUrlCall.cancel();

        if (authorizeCall != null)
            authorizeCall.cancel();
    }

    @Override
    public void loadContextUrl(GetContextUrlRequestDto getContextUrlRequestDto) {
        // With no API service yet, the common error text goes straight to the view and loading is
        // never shown, so no hideLoading is owed.
        if (DGSessionManager.getInstance().getApiService() == null) {
            view.onContextUrlError(MessageUtil.getMessage("common.error", "İşleminizi şu anda gerçekleştiremiyoruz."));
            return;
        }
        // Loading is shown before enqueue, and each of the three callbacks hides it before telling
        // the view anything else. A cancelled call reports nothing, so it does not hide it either.
        view.showLoading();
        contextUrlCall = DGSessionManager.getInstance().getApiService().getContextUrl();
        contextUrlCall.enqueue(new ServiceCallback<GetContextUrlResponseDto>() {

            @Override
            public void onSessionLost() {
                view.hideLoading();
                view.showSessionLost();
            }

            @Override
            public void onSuccess(GetContextUrlResponseDto contextUrlResponseDto) {
                view.hideLoading();
                view.onContextUrlLoaded(contextUrlResponseDto);
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                view.onContextUrlError(message);
            }
        });
    }

    @Override
    public void authorizeClient(AuthorizeRequestDto authorizeRequestDto) {
        authorize(authorizeRequestDto);
    }

    /**
     * Sent to the same operation as authorizeClient: the gateway answers from what it knows of the
     * device now, which a finished web login has changed.
     */
    @Override
    public void reauthorizeClient(AuthorizeRequestDto authorizeRequestDto) {
        authorize(authorizeRequestDto);
    }

    /**
     * Shared by authorizeClient and reauthorizeClient. It runs the same guard, loading and
     * callback pattern as loadContextUrl, but reports through the view's authorize methods.
     */
    private void authorize(AuthorizeRequestDto authorizeRequestDto) {
        if (DGSessionManager.getInstance().getApiService() == null) {
            view.onAuthorizeError(MessageUtil.getMessage("common.error", "İşleminizi şu anda gerçekleştiremiyoruz."));
            return;
        }
        view.showLoading();
        authorizeCall = DGSessionManager.getInstance().getApiService().authorize(authorizeRequestDto);
        authorizeCall.enqueue(new ServiceCallback<AuthorizeResponseDto>() {

            @Override
            public void onSessionLost() {
                view.hideLoading();
                view.showSessionLost();
            }

            @Override
            public void onSuccess(AuthorizeResponseDto authorizeResponseDto) {
                view.hideLoading();
                view.showAuthorizeResult(authorizeResponseDto);
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                view.onAuthorizeError(message);
            }
        });
    }
}

package com.sysabex.dssgate.service;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;
import com.sysabex.dssgate.client.dto.base.ResultStatus;
import com.sysabex.dssgate.util.Logger;
import com.sysabex.dssgate.util.MessageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts a gateway answer into success, a lost gateway session (result code SESSION_LOST) or an
 * error. The error message is the gateway's own when it sends one, else the common error text; a
 * failed connection gives the connection error text. A cancelled call reports nothing.
 */
public abstract class ServiceCallback<T extends BaseResponseDto> implements Callback<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(String message);

    public abstract void onSessionLost();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call.isCanceled()) {
            return;
        }
        T body = response.body();
        if (!response.isSuccessful() || body == null || body.getResultStatus() == null) {
            Logger.logError("Gateway answered HTTP " + response.code());
            onError(MessageUtil.getMessage("common.error", "İşleminizi şu anda gerçekleştiremiyoruz."));
            return;
        }
        ResultStatus status = body.getResultStatus();
        if (ResultStatus.SESSION_LOST.equals(status.getResultCode())) {
            onSessionLost();
        } else if (ResultStatus.SUCCESS.equals(status.getResultCode())) {
            onSuccess(body);
        } else if (status.getResultMessage() != null && !status.getResultMessage().isEmpty()) {
            onError(status.getResultMessage());
        } else {
            onError(MessageUtil.getMessage("common.error", "İşleminizi şu anda gerçekleştiremiyoruz."));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        Logger.logError("Gateway call failed: " + t);
        onError(MessageUtil.getMessage("common.connection.error", "İşleminizi şu anda gerçekleştiremiyoruz."));
    }
}

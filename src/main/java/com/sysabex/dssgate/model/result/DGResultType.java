/*
 * Each constant carries the message that DGResult takes when built from the type alone or with a
 * login token. DGResult's message constructor replaces it.
 */
package com.sysabex.dssgate.model.result;

/**
 * Outcome of a login flow, each with its default message.
 */
public enum DGResultType {
    SUCCESS_LOGIN("Giriş başarılı."),
    SUCCESS_NO_LOGIN("Açık bir oturum bulunamadı."),
    ERROR_APPLICATON("İşleminizi şu anda gerçekleştiremiyoruz."),
    ERROR_SESSION_LOST("Oturumunuz sona erdi, lütfen tekrar deneyin.");

    private final String resultMessage;

    DGResultType(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}

package com.sysabex.dssgate.model.result;

import java.io.Serializable;

/**
 * What a login flow hands back to the host under "bundle.key.item": its type, a message and, on
 * SUCCESS_LOGIN, the login token.
 */
public class DGResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final DGResultType dgResultType;
    private final String message;
    private final String loginToken;

    public DGResult(DGResultType dgResultType, String message) {
        this.dgResultType = dgResultType;
        this.message = message;
        this.loginToken = null;
    }

    public DGResult(DGResultType dgResultType) {
        this(dgResultType, dgResultType.getResultMessage());
    }

    public DGResult(String loginToken, DGResultType dgResultType) {
        this.dgResultType = dgResultType;
        this.message = dgResultType.getResultMessage();
        this.loginToken = loginToken;
    }

    public DGResultType getDgResultType() {
        return dgResultType;
    }

    public String getMessage() {
        return message;
    }

    public String getLoginToken() {
        return loginToken;
    }
}

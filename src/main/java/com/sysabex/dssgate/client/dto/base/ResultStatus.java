package com.sysabex.dssgate.client.dto.base;

import com.sysabex.dssgate.client.model.FlowType;

/**
 * Status part of every gateway answer: SUCCESS, SESSION_LOST (the gateway session cookie is
 * missing or unknown) or an error code with its message, plus the flow the gateway picks.
 */
public class ResultStatus {

    public static final String SUCCESS = "SUCCESS";
    public static final String SESSION_LOST = "SESSION_LOST";

    private String resultCode;
    private String resultMessage;
    private FlowType flowType;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public FlowType getFlowType() {
        return flowType;
    }
}

package com.sysabex.dssgate.client.dto.response;

/**
 * One app that the gateway serves: its id and name.
 */
public class ContextUrlAppIdContext {

    private int appId;
    private String appName;

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }
}

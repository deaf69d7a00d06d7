package com.sysabex.dssgate.client.dto.base;

import java.io.Serializable;

/**
 * Fields that the gateway requests share: the app, the client's version and the device. Sent as
 * JSON with these field names.
 */
public class BaseRequestDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer appId;
    private String clientVersion;
    private String deviceId;

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

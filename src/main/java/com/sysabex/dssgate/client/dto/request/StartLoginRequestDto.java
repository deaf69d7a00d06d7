package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

/**
 * Starts a login without a screen, with the client secret a remembered login left.
 */
public class StartLoginRequestDto extends BaseRequestDto {

    private static final long serialVersionUID = 1L;

    private String clientSecret;

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}

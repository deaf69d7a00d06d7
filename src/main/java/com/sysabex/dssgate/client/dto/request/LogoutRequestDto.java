/*
 * Adds only the client secret to the shared request fields; the logout operation of DGApiService
 * takes it.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

/**
 * Ends the device's login at the gateway.
 */
public class LogoutRequestDto extends BaseRequestDto {

    private static final long serialVersionUID = 1L;

    private String clientSecret;

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}

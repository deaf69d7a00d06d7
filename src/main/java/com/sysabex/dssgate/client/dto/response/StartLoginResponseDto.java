package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

/**
 * Answer to a start login: on CONTINUE_LOGIN a login token and the client secret to keep.
 */
public class StartLoginResponseDto extends BaseResponseDto {

    private String clientSecret;
    private String loginToken;

    public String getClientSecret() {
        return clientSecret;
    }

    public String getLoginToken() {
        return loginToken;
    }
}

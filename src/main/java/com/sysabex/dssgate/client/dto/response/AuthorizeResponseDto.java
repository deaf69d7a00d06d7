package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

/**
 * Answer to an authorize: on CONTINUE_LOGIN a login token and the client secret to keep, on a web
 * login the url of the gateway's login page.
 */
public class AuthorizeResponseDto extends BaseResponseDto {

    private String clientSecret;
    private String loginToken;
    private String url;

    public String getClientSecret() {
        return clientSecret;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getUrl() {
        return url;
    }
}

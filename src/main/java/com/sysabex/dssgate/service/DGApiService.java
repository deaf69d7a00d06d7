/*
 * Retrofit interface. Each method returns an unstarted Call, which callers start with enqueue and
 * a ServiceCallback that sorts the answer by its result status. The paths have no leading slash,
 * so Retrofit resolves them under the base address, keeping any path that address already has.
 */
package com.sysabex.dssgate.service;

import com.sysabex.dssgate.client.dto.request.AuthorizeRequestDto;
import com.sysabex.dssgate.client.dto.request.GetAppConfigRequestDto;
import com.sysabex.dssgate.client.dto.request.LogoutRequestDto;
import com.sysabex.dssgate.client.dto.request.McLoginResultRequestDto;
import com.sysabex.dssgate.client.dto.request.StartLoginRequestDto;
import com.sysabex.dssgate.client.dto.response.AuthorizeResponseDto;
import com.sysabex.dssgate.client.dto.response.GetAppConfigResponseDto;
import com.sysabex.dssgate.client.dto.response.GetContextUrlResponseDto;
import com.sysabex.dssgate.client.dto.response.LogoutResponseDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;
import com.sysabex.dssgate.client.dto.response.StartLoginResponseDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The gateway's operations, one JSON POST each, relative to the base address that
 * DGSessionManager picks. getContextUrl opens the gateway session (a cookie); the others except
 * logout need it.
 */
public interface DGApiService {

    /**
     * Has no body parameter, so the GetContextUrlRequestDto the dispatcher presenter is handed is
     * not sent.
     */
    @POST("contextUrl")
    Call<GetContextUrlResponseDto> getContextUrl();

    @POST("authorize")
    Call<AuthorizeResponseDto> authorize(@Body AuthorizeRequestDto authorizeRequestDto);

    @POST("appConfig")
    Call<GetAppConfigResponseDto> getAppConfig(@Body GetAppConfigRequestDto getAppConfigRequestDto);

    @POST("startLogin")
    Call<StartLoginResponseDto> startLogin(@Body StartLoginRequestDto startLoginRequestDto);

    /**
     * Answers in the same shape as authorize, since McLoginResultResponseDto extends
     * AuthorizeResponseDto.
     */
    @POST("mcLoginResult")
    Call<McLoginResultResponseDto> getMcLoginResult(@Body McLoginResultRequestDto mcLoginResultRequestDto);

    @POST("logout")
    Call<LogoutResponseDto> logout(@Body LogoutRequestDto logoutRequestDto);
}

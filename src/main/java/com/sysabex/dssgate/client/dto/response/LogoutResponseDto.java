package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

/**
 * Answer to a logout.
 */
public class LogoutResponseDto extends BaseResponseDto {
}

package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

/**
 * Answer to an app config request.
 */
public class GetAppConfigResponseDto extends BaseResponseDto {
}

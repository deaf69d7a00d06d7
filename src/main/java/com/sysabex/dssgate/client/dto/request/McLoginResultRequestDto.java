package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

/**
 * Asks for the result of the quick login of the current gateway session.
 */
public class McLoginResultRequestDto extends BaseRequestDto {

    private static final long serialVersionUID = 1L;
}

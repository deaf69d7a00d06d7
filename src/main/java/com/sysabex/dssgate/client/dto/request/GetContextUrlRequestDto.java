package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

/**
 * Asks for the gateway's context URL list; it has no fields of its own.
 */
public class GetContextUrlRequestDto extends BaseRequestDto {

    private static final long serialVersionUID = 1L;
}

package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

import java.util.List;

/**
 * The apps that the gateway serves.
 */
public class GetContextUrlResponseDto extends BaseResponseDto {

    /**
     * The field has no initializer, so the getter returns null unless the answer filled it.
     */
    private List<ContextUrlAppIdContext> contextUrlAppIdContextList;

    public List<ContextUrlAppIdContext> getContextUrlAppIdContextList() {
        return contextUrlAppIdContextList;
    }
}

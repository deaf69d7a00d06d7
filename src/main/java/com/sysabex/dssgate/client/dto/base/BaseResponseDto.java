package com.sysabex.dssgate.client.dto.base;

/**
 * Every gateway answer carries a result status.
 */
public class BaseResponseDto {

    private ResultStatus resultStatus;

    public ResultStatus getResultStatus() {
        return resultStatus;
    }
}

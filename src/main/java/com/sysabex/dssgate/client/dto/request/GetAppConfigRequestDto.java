/*
 * Adds the simulation flag, the requested action and the client kind to the shared request fields;
 * the appConfig operation of DGApiService takes it.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;
import com.sysabex.dssgate.client.model.ActionType;
import com.sysabex.dssgate.client.model.NativeType;

/**
 * Asks for the app's settings for one action.
 */
public class GetAppConfigRequestDto extends BaseRequestDto {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it is false unless set; actionType and nativeType stay null until set.
     */
    private boolean sysabexSim;
    private ActionType actionType;
    private NativeType nativeType;

    public void setSysabexSim(boolean sysabexSim) {
        this.sysabexSim = sysabexSim;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setNativeType(NativeType nativeType) {
        this.nativeType = nativeType;
    }
}

/*
 * Carries the flags and tokens of an authorize request on top of the shared app, version and
 * device fields. Each field has only a setter, so callers fill it in and the JSON converter reads
 * the fields. Nothing here checks that the flags agree with one another.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;
import com.sysabex.dssgate.client.model.NativeType;

/**
 * Asks the gateway which login flow this device takes.
 */
public class AuthorizeRequestDto extends BaseRequestDto {

    private static final long serialVersionUID = 1L;

    private String language;
    /**
     * The booleans are primitives, so a flag never set goes out as false. The String and enum
     * fields stay null until set.
     */
    private boolean sysabexSim;
    private NativeType nativeType;
    private String demoFlow;
    private boolean autoLoginOnly;
    private boolean disableAutoLogin;
    private boolean disableCellLogin;
    /**
     * Null unless set; the value to put here is the client secret an earlier CONTINUE_LOGIN answer
     * handed back.
     */
    private String clientSecret;
    private String transferToken;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSysabexSim(boolean sysabexSim) {
        this.sysabexSim = sysabexSim;
    }

    public void setNativeType(NativeType nativeType) {
        this.nativeType = nativeType;
    }

    public void setDemoFlow(String demoFlow) {
        this.demoFlow = demoFlow;
    }

    public void setAutoLoginOnly(boolean autoLoginOnly) {
        this.autoLoginOnly = autoLoginOnly;
    }

    public void setDisableAutoLogin(boolean disableAutoLogin) {
        this.disableAutoLogin = disableAutoLogin;
    }

    public void setDisableCellLogin(boolean disableCellLogin) {
        this.disableCellLogin = disableCellLogin;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setTransferToken(String transferToken) {
        this.transferToken = transferToken;
    }
}

package com.sysabex.dssgate.model;

/**
 * Gateway environments. Each one carries the base address of the gateway's services; a saved
 * preference can replace it (see DGSessionManager).
 */
public enum DGEnv {
    PROD("https://dg.learning-portal.example/");

    private final String baseUrl;

    DGEnv(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}

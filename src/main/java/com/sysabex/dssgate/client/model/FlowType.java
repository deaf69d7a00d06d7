package com.sysabex.dssgate.client.model;

/**
 * The next step the gateway picks: go on with a login token, open its web login page at the
 * returned url, end the flow, or nothing.
 */
public enum FlowType {
    CONTINUE_LOGIN,
    WEB_LOGIN,
    EXIT,
    NONE
}

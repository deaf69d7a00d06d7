package com.sysabex.dssgate.client.model;

/**
 * What the client asks the gateway for.
 */
public enum ActionType {
    LOGIN
}

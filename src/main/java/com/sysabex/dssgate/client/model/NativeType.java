package com.sysabex.dssgate.client.model;

/**
 * Which kind of client sends the request.
 */
public enum NativeType {
    ANDROID,
    ANDROID_WIDGET
}

/*
 * Binds NativeQueryResponse to LogItem as its payload type in a named class.
 */
package com.sysabex.akademim.models;

public class ClubSubscribeResponse extends NativeQueryResponse<LogItem> {
    private static final long serialVersionUID = -5352023013476156075L;
}

/*
 * Binds NativeQueryResponse to LogItem of String as a concrete response class.
 */
package com.sysabex.akademim.models;

public class UserTokenResponse extends NativeQueryResponse<LogItem<String>> {

    private static final long serialVersionUID = -4489820799572398971L;

}

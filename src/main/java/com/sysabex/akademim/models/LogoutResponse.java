/*
 * Binds NativeQueryResponse to an untyped Object payload, adding only a serialVersionUID.
 */
package com.sysabex.akademim.models;

public class LogoutResponse extends NativeQueryResponse<Object> {
    private static final long serialVersionUID = -9160404280811075164L;
}

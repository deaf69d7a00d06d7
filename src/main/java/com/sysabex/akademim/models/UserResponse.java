/*
 * Binds NativeQueryResponse to User as a concrete response class.
 */
package com.sysabex.akademim.models;

public class UserResponse extends NativeQueryResponse<User> {

    private static final long serialVersionUID = -4857438709936238515L;

}

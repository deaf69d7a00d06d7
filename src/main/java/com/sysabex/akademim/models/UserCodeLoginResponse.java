/*
 * Binds NativeQueryResponse to UserCodeLogin as a concrete response class.
 */
package com.sysabex.akademim.models;

public class UserCodeLoginResponse extends NativeQueryResponse<UserCodeLogin> {
   private static final long serialVersionUID = 5006637514358093544L;
}

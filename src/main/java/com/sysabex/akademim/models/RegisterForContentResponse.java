/*
 * Binds NativeQueryResponse to Boolean as a concrete response class.
 */
package com.sysabex.akademim.models;

public class RegisterForContentResponse extends NativeQueryResponse<Boolean> {

	private static final long serialVersionUID = -62424091824266845L;

}

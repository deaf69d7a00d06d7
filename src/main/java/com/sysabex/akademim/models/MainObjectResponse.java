/*
 * Fixes the NativeQueryResponse payload type to MainObject and adds no members.
 */
package com.sysabex.akademim.models;

public class MainObjectResponse extends NativeQueryResponse<MainObject> {

	private static final long serialVersionUID = -6257950401002308642L;

}

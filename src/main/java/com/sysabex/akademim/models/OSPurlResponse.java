/*
 * Fixes the NativeQueryResponse payload type to OSPurl and adds no members.
 */
package com.sysabex.akademim.models;

public class OSPurlResponse extends NativeQueryResponse<OSPurl> {


	private static final long serialVersionUID = 2053657096435344979L;

}

/*
 * Fixes the NativeQueryResponse payload type to MsisdnLogin and adds no members.
 */
package com.sysabex.akademim.models;

public class MsisdnLoginResponse extends NativeQueryResponse<MsisdnLogin> {

	private static final long serialVersionUID = 148042593636257115L;

}

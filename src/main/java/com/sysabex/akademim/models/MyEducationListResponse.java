/*
 * Fixes the NativeQueryResponse payload type to MyEducationList and adds no members.
 */
package com.sysabex.akademim.models;

public class MyEducationListResponse extends NativeQueryResponse<MyEducationList> {


	private static final long serialVersionUID = -652028291531342754L;

	

}

/*
 * Fixes the NativeQueryResponse payload type to NotCompletedList and adds no members.
 */
package com.sysabex.akademim.models;

public class NotCompletedListResponse extends NativeQueryResponse<NotCompletedList> {


	private static final long serialVersionUID = -659028991541342794L;

	

}

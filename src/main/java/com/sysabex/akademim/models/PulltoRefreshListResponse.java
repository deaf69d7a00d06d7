/*
 * Binds NativeQueryResponse to PulltoRefreshList as a concrete response class.
 */
package com.sysabex.akademim.models;

public class PulltoRefreshListResponse extends NativeQueryResponse<PulltoRefreshList> {

	private static final long serialVersionUID = -6683615724867942502L;

}

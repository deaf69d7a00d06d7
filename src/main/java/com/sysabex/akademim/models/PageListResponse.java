/*
 * Fixes the NativeQueryResponse payload type to PageList and adds no members.
 */
package com.sysabex.akademim.models;

public class PageListResponse extends NativeQueryResponse<PageList> {

	private static final long serialVersionUID = -125571630829175653L;
}

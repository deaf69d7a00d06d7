/*
 * Binds NativeQueryResponse to a Boolean payload, adding only a serialVersionUID.
 */
package com.sysabex.akademim.models;

public class ExternalSiteVisitNotifyResponse  extends NativeQueryResponse<Boolean>{
	private static final long serialVersionUID = 1897646266085908965L;
	
}

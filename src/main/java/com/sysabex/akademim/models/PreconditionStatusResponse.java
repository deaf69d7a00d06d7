/*
 * Binds the shared query-response wrapper's payload type to PreconditionStatus.
 */
package com.sysabex.akademim.models;

public class PreconditionStatusResponse extends NativeQueryResponse<PreconditionStatus>{

	private static final long serialVersionUID = -3230960662139675503L;
	

}

/*
 * Binds the shared query-response wrapper's payload type to PapageiResponse.
 */
package com.sysabex.akademim.models;

public class PapageiLoginResponse extends NativeQueryResponse<PapageiResponse>{

	private static final long serialVersionUID = 4649678993390142626L;
	
}

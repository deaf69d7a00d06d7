/*
 * Binds the shared query-response wrapper's payload type to ProgramOnly.
 */
package com.sysabex.akademim.models;

public class ProgramOnlyResponse extends NativeQueryResponse<ProgramOnly> {

	private static final long serialVersionUID = 2053657096435344979L;

}

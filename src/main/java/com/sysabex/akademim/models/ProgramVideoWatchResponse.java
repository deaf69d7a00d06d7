/*
 * Binds NativeQueryResponse to ProgramVideoWatch as a concrete response class.
 */
package com.sysabex.akademim.models;

public class ProgramVideoWatchResponse extends NativeQueryResponse<ProgramVideoWatch> {

	private static final long serialVersionUID = -4761851515144589203L;

}

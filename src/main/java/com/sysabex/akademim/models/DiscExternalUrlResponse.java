/*
 * Binds NativeQueryResponse to a DerspektifExternalUrl payload, which holds one URL string.
 */
package com.sysabex.akademim.models;

public class DiscExternalUrlResponse extends NativeQueryResponse<DerspektifExternalUrl> {

	private static final long serialVersionUID = 2053657036435344979L;

}

/*
 * Binds NativeQueryResponse to an EgitimOnly payload and adds only a serialVersionUID.
 */
package com.sysabex.akademim.models;

public class EgitimOnlyResponse extends NativeQueryResponse<EgitimOnly> {

	private static final long serialVersionUID = 769870921947554244L;

}

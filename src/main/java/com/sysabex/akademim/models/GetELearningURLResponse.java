/*
 * Binds NativeQueryResponse to a String payload, adding only a serialVersionUID.
 */
package com.sysabex.akademim.models;

public class GetELearningURLResponse extends NativeQueryResponse<String> {

	private static final long serialVersionUID = -6937260836252146960L;
}

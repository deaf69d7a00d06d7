/*
 * Binds NativeQueryResponse to a LogItem<String> payload; only a serialVersionUID is added.
 */
package com.sysabex.akademim.models;

public class DerspektifExternalUrlResponse extends NativeQueryResponse<LogItem<String>> {
	private static final long serialVersionUID = -8403130690662620708L;
}

package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * The "result" part of a server answer. errorCode 0 means no error; the errorDescription text
 * is read from the raw JSON by NetworkManager, not from here.
 */
public class NativeQueryResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errorCode;
	private boolean success;

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isSuccess() {
		return success;
	}
}

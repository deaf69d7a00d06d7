package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Outcome of a logged action: whether it succeeded and its value (an id, a url or a detail
 * object, as T says). A missing success reads false.
 */
public class LogItem<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T value;
	private boolean success;

	public T getValue() {
		return value;
	}

	public boolean getSuccess() {
		return success;
	}
}

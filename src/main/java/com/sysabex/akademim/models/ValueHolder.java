package com.sysabex.akademim.models;

/**
 * A value that a callback sets and its caller reads later.
 */
public class ValueHolder<T> {

	private T value;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}

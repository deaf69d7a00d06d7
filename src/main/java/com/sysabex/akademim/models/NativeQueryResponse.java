package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Envelope of every server answer: {"result":{...},"data":...}. Each *Response subclass fixes the
 * type of data, so Gson reads data as that type.
 */
public class NativeQueryResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private NativeQueryResult result;
	private T data;

	public NativeQueryResult getResult() {
		return result;
	}

	public void setResult(NativeQueryResult result) {
		this.result = result;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}

package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Base of the image models. url is scheme-relative ("//host/...") and callers prefix "http:".
 */
public class LocaledData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}

package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Main image of a certificate. The accessor is spelled geturl, as its callers use it.
 */
public class MainImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String geturl() {
		return url;
	}
}

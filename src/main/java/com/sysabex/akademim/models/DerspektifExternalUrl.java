/*
 * Serializable holder for a single URL string, exposed as the discUrl property; it stays null
 * until set.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class DerspektifExternalUrl implements Serializable {

	private static final long serialVersionUID = 769870121947554244L;
	private String discUrl;

	public String getDiscUrl() {
		return discUrl;
	}

	public void setDiscUrl(String discUrl) {
		this.discUrl = discUrl;
	}
}

/*
 * Holds a single String field in a Serializable holder; it is null until set and is never
 * validated.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class OSPurl implements Serializable {


	private static final long serialVersionUID = 5663971972299244400L;
	private String ospUrl;

	public String getOspUrl() {
		return ospUrl;
	}

	public void setOspUrl(String ospUrl) {
		this.ospUrl = ospUrl;
	}	

}

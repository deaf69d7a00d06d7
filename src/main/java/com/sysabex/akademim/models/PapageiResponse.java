package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Payload of the Papagei login: the token handed on to the content page.
 */
public class PapageiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;

	public String getToken() {
		return token;
	}
}

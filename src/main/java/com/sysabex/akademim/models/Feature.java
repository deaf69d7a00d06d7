package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * A feature enabled for an organisation, named by its key (e.g. "KEY_BILGI_BANKASI").
 */
public class Feature implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	public String getKey() {
		return key;
	}
}

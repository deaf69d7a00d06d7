package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * A tag of a page.
 */
public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}

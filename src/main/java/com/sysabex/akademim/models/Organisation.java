package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * The organisation that gives a training.
 */
public class Organisation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}

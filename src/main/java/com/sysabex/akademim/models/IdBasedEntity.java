package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Base of every model that the server identifies by its numeric "id".
 */
public class IdBasedEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}
}

package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Payload of the login by organisation: the signed-in user.
 */
public class MsisdnLogin implements Serializable {

	private static final long serialVersionUID = 1L;

	private User user;

	public User getUser() {
		return user;
	}
}

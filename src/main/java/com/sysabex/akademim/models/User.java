/*
 * Holds the signed-in user's account id, full name, email, msisdn and source type, plus a
 * remember-me token and a series identifier, all read through getters.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * The signed-in user. userSourceType holds one of the UserSourceType constants.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long academyUserId;
	private String fullName;
	private String email;
	private String msisdn;
	private String userSourceType;
	/**
	 * Both values are plain fields of this Serializable object, so serializing a User carries them
	 * along with the other fields.
	 */
	private String rememberMeToken;
	private String seriesIdentifier;

	public Long getAcademyUserId() {
		return academyUserId;
	}

	public String getFullName() {
		return fullName;
	}

	public String getEmail() {
		return email;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getUserSourceType() {
		return userSourceType;
	}

	public String getRememberMeToken() {
		return rememberMeToken;
	}

	public String getSeriesIdentifier() {
		return seriesIdentifier;
	}
}

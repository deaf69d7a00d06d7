package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * The Class PostLoginParticipant.
 */
public class PostLoginParticipant implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -7971053422468916050L;

	/** The domain. */
	private String domain;

	/** The password. */
	private String password;

	/** The usercode. */
	private String usercode;

	/** The is remember me. */
	private boolean isRememberMe;

	/** The remember me token. */
	private String rememberMeToken;

	/** The series identifier. */
	private String seriesIdentifier;

	/**
	 * Instantiates a new post login participant.
	 * 
	 * @param domain
	 *            the domain
	 * @param password
	 *            the password
	 * @param usercode
	 *            the usercode
	 * @param isRememberMe
	 *            the is remember me
	 * @param rememberMeToken
	 *            the remember me token
	 * @param seriesIdentifier
	 *            the series identifier
	 */
	public PostLoginParticipant(String domain, String password,
			String usercode, boolean isRememberMe, String rememberMeToken,
			String seriesIdentifier) {
		this.domain = domain;
		// password is a plain, non-transient field. It is written out whenever this object is
		// serialized, and getPassword returns it as stored.
		this.password = password;
		this.usercode = usercode;
		// The last three fields go through their setters, while the first three are assigned
		// directly. A subclass that overrides setRememberMe, setRememberMeToken or
		// setSeriesIdentifier therefore runs its override during construction, before its own
		// fields are initialized.
		setRememberMe(isRememberMe);
		setRememberMeToken(rememberMeToken);
		setSeriesIdentifier(seriesIdentifier);
	}

	/**
	 * Gets the domain.
	 * 
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Sets the domain.
	 * 
	 * @param domain
	 *            the new domain
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * Gets the password.
	 * 
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password.
	 * 
	 * @param password
	 *            the new password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets the usercode.
	 * 
	 * @return the usercode
	 */
	public String getUsercode() {
		return usercode;
	}

	/**
	 * Sets the usercode.
	 * 
	 * @param usercode
	 *            the new usercode
	 */
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	/**
	 * Checks if is remember me.
	 * 
	 * @return true, if is remember me
	 */
	public boolean isRememberMe() {
		return isRememberMe;
	}

	/**
	 * Sets the remember me.
	 * 
	 * @param isRememberMe
	 *            the new remember me
	 */
	public void setRememberMe(boolean isRememberMe) {
		// The token and series identifier are kept whatever this flag holds. Nothing here clears
		// them when it is set to false.
		this.isRememberMe = isRememberMe;
	}

	/**
	 * Gets the remember me token.
	 * 
	 * @return the remember me token
	 */
	public String getRememberMeToken() {
		return rememberMeToken;
	}

	/**
	 * Sets the remember me token.
	 * 
	 * @param rememberMeToken
	 *            the new remember me token
	 */
	public void setRememberMeToken(String rememberMeToken) {
		this.rememberMeToken = rememberMeToken;
	}

	/**
	 * Gets the series identifier.
	 * 
	 * @return the series identifier
	 */
	public String getSeriesIdentifier() {
		return seriesIdentifier;
	}

	/**
	 * Sets the series identifier.
	 * 
	 * @param seriesIdentifier
	 *            the new series identifier
	 */
	public void setSeriesIdentifier(String seriesIdentifier) {
		this.seriesIdentifier = seriesIdentifier;
	}
}

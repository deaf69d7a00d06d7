/*
 * Holds the fields an authentication call returns: a token and a client secret, a numeric code
 * with a message, and remember-me, masked phone number and captcha data. It is a plain
 * serializable bean with no checks between its fields.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class GeneralAuthResponse implements Serializable {

	private static final long serialVersionUID = -3765848197781205688L;

	private String authToken;
	private String clientSecret;
	/**
	 * Primitive, so an unset code reads 0, and callers cannot tell it apart from an explicit 0.
	 */
	private int code;
	private String message;
	/**
	 * This field and showCaptcha are strings, not booleans, so callers must compare their text
	 * values.
	 */
	private String rememberMe;
	private String maskedMsisdn;
	private String showCaptcha;
	/**
	 * Passed through as received; nothing here decodes it.
	 */
	private String encodedCaptcha;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getRememberMe() {
		return rememberMe;
	}

	public void setRememberMe(String rememberMe) {
		this.rememberMe = rememberMe;
	}

	public String getMaskedMsisdn() {
		return maskedMsisdn;
	}

	public void setMaskedMsisdn(String maskedMsisdn) {
		this.maskedMsisdn = maskedMsisdn;
	}

	public String getShowCaptcha() {
		return showCaptcha;
	}

	public void setShowCaptcha(String showCaptcha) {
		this.showCaptcha = showCaptcha;
	}

	public String getEncodedCaptcha() {
		return encodedCaptcha;
	}

	public void setEncodedCaptcha(String encodedCaptcha) {
		this.encodedCaptcha = encodedCaptcha;
	}

}

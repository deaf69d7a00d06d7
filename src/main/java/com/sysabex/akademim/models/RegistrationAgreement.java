package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * The agreement shown before registering to a content.
 */
public class RegistrationAgreement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String agreementTitle;
	private String agreementInfo;

	public String getAgreementTitle() {
		return agreementTitle;
	}

	public String getAgreementInfo() {
		return agreementInfo;
	}
}

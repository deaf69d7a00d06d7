package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Request body of a password reset: the corporate account and the participant code,
 * under the same keys as PostLoginParticipant.
 */
public class PostSendPasswordReset implements Serializable {

	private static final long serialVersionUID = 1L;

	private String domain;
	private String usercode;

	public PostSendPasswordReset(String corpAccount, String participantCode) {
		this.domain = corpAccount;
		this.usercode = participantCode;
	}
}

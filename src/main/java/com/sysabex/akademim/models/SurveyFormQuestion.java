package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * One entry of a survey form.
 */
public class SurveyFormQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private SurveyQuestion question;

	public SurveyQuestion getQuestion() {
		return question;
	}
}

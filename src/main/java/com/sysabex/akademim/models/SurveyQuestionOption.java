/*
 * Holds one survey option: its id and the text shown for it, with getters only.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * One option of a survey question.
 */
public class SurveyQuestionOption implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so it stays null when no id was set.
	 */
	private Long id;
	private String optionText;

	public Long getId() {
		return id;
	}

	public String getOptionText() {
		return optionText;
	}
}

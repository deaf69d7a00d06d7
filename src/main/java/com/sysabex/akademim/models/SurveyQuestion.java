/*
 * Holds a survey question, read through getters: its id, its type string, its text and its
 * options.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

/**
 * A survey question. type is LIKERT, SINGLE_OPTION_SELECTABLE_SURVEY,
 * FORM_MULTI_OPTION_SELECTABLE_SURVEY or OPEN_ENDED_QUESTION.
 */
public class SurveyQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * A plain string rather than an enum, so any value is kept exactly as it was set, and
	 * comparisons must match the spelling of the listed types.
	 */
	private String type;
	private String questionText;
	private List<SurveyQuestionOption> questionOptions;

	public Long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getQuestionText() {
		return questionText;
	}

	public List<SurveyQuestionOption> getQuestionOptions() {
		return questionOptions;
	}
}

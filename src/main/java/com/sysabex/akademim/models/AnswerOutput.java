package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

/**
 * Correct options of one quiz question, as given in QuizAnswers.
 */
public class AnswerOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private List<Long> correctOptionIdList;

	public Long getId() {
		return id;
	}

	public List<Long> getCorrectOptionIdList() {
		return correctOptionIdList;
	}
}

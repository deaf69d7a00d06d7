/*
 * A question as delivered by the server: its id, type, text and options. With no setters, each
 * field is null when the data lacks it.
 */
package com.sysabex.akademim.models;

import com.sysabex.akademim.enums.QuestionType;
import java.io.Serializable;
import java.util.List;

/**
 * One quiz question with its options.
 */
public class ExamQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * Gson reads a type name that no QuestionType constant matches as null, as with Status.
	 */
	private QuestionType type;
	private String questionText;
	private List<ExamOption> formOptionList;

	public Long getId() {
		return id;
	}

	public QuestionType getType() {
		return type;
	}

	public String getQuestionText() {
		return questionText;
	}

	public List<ExamOption> getFormOptionList() {
		return formOptionList;
	}
}

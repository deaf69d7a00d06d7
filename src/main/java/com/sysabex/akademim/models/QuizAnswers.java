package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

/**
 * Correct answers of a quiz, one entry per question.
 */
public class QuizAnswers implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AnswerOutput> answerOutputVOList;

	public List<AnswerOutput> getAnswerOutputVOList() {
		return answerOutputVOList;
	}
}

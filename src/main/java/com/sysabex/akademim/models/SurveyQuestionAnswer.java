package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to one survey question: chosen option ids or an open-ended text.
 */
public class SurveyQuestionAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long questionId;
	private List<Long> optionIdList;
	private String openEndedAnswer;

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	public void setOptionIdList(List<Long> optionIdList) {
		this.optionIdList = optionIdList;
	}

	public void setOpenEndedAnswer(String openEndedAnswer) {
		this.openEndedAnswer = openEndedAnswer;
	}
}

/*
 * Extends BaseForm with an exam's question list and its scoring and display settings: whether
 * empty answers are allowed, how answers are shown, a success point value, whether to show a
 * success percentage, and a CMS-origin flag.
 */
package com.sysabex.akademim.models;

import com.sysabex.akademim.enums.AnswerShowType;

import java.util.List;

public class ExaminationForm extends BaseForm { 
	private static final long serialVersionUID = 1L;
	private List<ExamQuestion> examQuestionList;
	/**
	 * Primitive flags such as this one and showSuccessPercent default to false when not set.
	 */
	private boolean allowEmpty;
	private AnswerShowType answerShowType;
	/**
	 * Boxed like successPoint, so null means not supplied rather than false or zero.
	 */
	private Boolean fromCms;
	private Long successPoint;
	private boolean showSuccessPercent;

	public List<ExamQuestion> getExamQuestionList() {
		return examQuestionList;
	}

	public void setExamQuestionList(List<ExamQuestion> examQuestionList) {
		this.examQuestionList = examQuestionList;
	}

	public boolean isAllowEmpty() {
		return allowEmpty;
	}

	public void setAllowEmpty(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	public AnswerShowType getAnswerShowType() {
		return answerShowType;
	}

	public void setAnswerShowType(AnswerShowType answerShowType) {
		this.answerShowType = answerShowType;
	}

	public Boolean getFromCms() {
		return fromCms;
	}

	public void setFromCms(Boolean fromCms) {
		this.fromCms = fromCms;
	}

	public Long getSuccessPoint() {
		return successPoint;
	}

	public void setSuccessPoint(Long successPoint) {
		this.successPoint = successPoint;
	}

	public boolean isShowSuccessPercent() {
		return showSuccessPercent;
	}

	public void setShowSuccessPercent(boolean showSuccessPercent) {
		this.showSuccessPercent = showSuccessPercent;
	}
}

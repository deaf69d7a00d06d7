/*
 * Serializable result of a quiz attempt holding a percentage, a correct count and a total count.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class QuizAttemtResult implements Serializable {

	private static final long serialVersionUID = 8790027631929922797L;
	/**
	 * Boxed, so it is null until set; the class does not compute it from the two counts or check
	 * that it agrees with them.
	 */
	private Double completePercentage;
	/**
	 * A primitive int that defaults to 0, while countTotal is a boxed Long that starts as null.
	 */
	private int countCorrect;
	private Long countTotal;

	public Double getCompletePercentage() {
		return completePercentage;
	}

	public void setCompletePercentage(Double completePercentage) {
		this.completePercentage = completePercentage;
	}

	public int getCountCorrect() {
		return countCorrect;
	}

	public void setCountCorrect(int countCorrect) {
		this.countCorrect = countCorrect;
	}

	public Long getCountTotal() {
		return countTotal;
	}

	public void setCountTotal(Long countTotal) {
		this.countTotal = countTotal;
	}

}

package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Detail of an answered quiz question; no field of it is read.
 */
public class AnswerQuestionLogItemDetail implements Serializable {

	private static final long serialVersionUID = 1L;
}

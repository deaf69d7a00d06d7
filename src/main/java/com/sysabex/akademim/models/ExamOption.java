/*
 * Neither field has a setter, so each holds only what deserialization fills in, or null.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * One option of a quiz question.
 */
public class ExamOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String text;

	public Long getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}

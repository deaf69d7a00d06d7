package com.sysabex.akademim.models;

/**
 * Base of the forms (ExaminationForm): the form id and its header text.
 */
public class BaseForm extends IdBasedEntity {

	private static final long serialVersionUID = 1L;

	private String header;

	public String getHeader() {
		return header;
	}
}

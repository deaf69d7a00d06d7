/*
 * Collects the six text values of a certificate request through setters only; with no getters, the
 * values leave the object only when it is serialized.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Request body that asks for a certificate; Gson writes the field names as keys.
 */
public class CertificateLogFormInstance implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String email;
	private String edu;
	/**
	 * complete is a String, not a boolean, so the text the caller passes is sent as it is.
	 */
	private String complete;
	private String courseId;
	private String programAttendeeId;

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setProgramAttendeeId(String programAttendeeId) {
		this.programAttendeeId = programAttendeeId;
	}
}

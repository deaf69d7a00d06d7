package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * A course of a program, and whether it is open without registering to the program.
 * A missing publicInProgram reads false.
 */
public class CourseId implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private boolean publicInProgram;

	public Long getId() {
		return id;
	}

	public boolean getPublicInProgram() {
		return publicInProgram;
	}
}

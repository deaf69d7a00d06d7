/*
 * Holds one program set: its id, its name and the ids of the courses it groups. The fields have
 * getters but no setters.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of courses inside a program.
 */
public class NativeProgramSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private List<Long> courseIdList;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Long> getCourseIdList() {
		return courseIdList;
	}
}

/*
 * Serializable holder for a map keyed by Long with String values, set and read whole through one
 * getter and setter.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.HashMap;

public class PreconditionStatus implements Serializable{

	private static final long serialVersionUID = 4836369723397477799L;
	
	/**
	 * Stored and returned by reference, never copied, and null until set.
	 */
	private HashMap<Long, String> preconditionedCoursesMap;

	public HashMap<Long, String> getPreconditionedCoursesMap() {
		return preconditionedCoursesMap;
	}

	public void setPreconditionedCoursesMap(
			HashMap<Long, String> preconditionedCoursesMap) {
		this.preconditionedCoursesMap = preconditionedCoursesMap;
	}
	 
	
}

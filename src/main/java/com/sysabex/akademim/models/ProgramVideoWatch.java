/*
 * Serializable result of a video-watch operation: a success flag plus a map from Long keys to
 * String values, both set and read only through accessors.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.HashMap;

public class ProgramVideoWatch implements Serializable{
	private static final long serialVersionUID = -4761851515144589203L;
	/**
	 * Defaults to false until set.
	 */
	private boolean operationResult;
	/**
	 * Null until set; a HashMap allows one null key and null values.
	 */
	private HashMap<Long,String> preconditionedCoursesMap;
	public boolean isOperationResult() {
		return operationResult;
	}
	public void setOperationResult(boolean operationResult) {
		this.operationResult = operationResult;
	}
	public HashMap<Long, String> getPreconditionedCoursesMap() {
		return preconditionedCoursesMap;
	}
	public void setPreconditionedCoursesMap(HashMap<Long, String> preconditionedCoursesMap) {
		this.preconditionedCoursesMap = preconditionedCoursesMap;
	}

	
}

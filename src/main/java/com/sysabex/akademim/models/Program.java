package com.sysabex.akademim.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents program entity. Program is a container of courses. Contains
 * course and related program data
 */
public class Program extends Page {
	private static final long serialVersionUID = 1L;

	
	/** The course summary list. */
	private List<Course> courseList;
	
	/**
	 * Despite its name, this list holds RelatedProgramSummary objects rather than bare ids.
	 */
	private List<RelatedProgramSummary> relatedProgramIdList;

	/**
	 * Declared as ArrayList, so its setter accepts only an ArrayList, not any List.
	 */
	private ArrayList<NativeProgramSet> programSetList;
	
	public List<Course> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<Course> courseList) {
		this.courseList = courseList;
	}
	
	/**
	 * @return the relatedProgramIdList
	 */
	public List<RelatedProgramSummary> getRelatedProgramIdList() {
		return relatedProgramIdList;
	}

	/**
	 * @param relatedProgramIdList the relatedProgramIdList to set
	 */
	public void setRelatedProgramIdList(
		List<RelatedProgramSummary> relatedProgramIdList) {
		this.relatedProgramIdList = relatedProgramIdList;
	}

	/**
	 * @return the programSetList
	 */
	public ArrayList<NativeProgramSet> getProgramSetList() {
		return programSetList;
	}

	/**
	 * @param programSetList the programSetList to set
	 */
	public void setProgramSetList(ArrayList<NativeProgramSet> programSetList) {
		this.programSetList = programSetList;
	}
	
	
}

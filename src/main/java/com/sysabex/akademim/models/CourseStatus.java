/*
 * Extends PageStatus with a course's status: course and person-access ids, duration, a result
 * link, the creation date as text, and whether the course can be watched.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class CourseStatus extends PageStatus implements Serializable {

	private static final long serialVersionUID = -2839471392751033493L;

	private Long courseId;

	/**
	 * courseId and personAccessId are boxed Longs and may be null; duration and
	 * createdAtDateAsString stay as Strings and are not parsed here.
	 */
	private Long personAccessId;
	private String duration;
	private String resultLink;
	private String createdAtDateAsString;
	
	/**
	 * Primitive boolean, so it reads false until set.
	 */
	private boolean courseWatchable;
	

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public Long getPersonAccessId() {
		return personAccessId;
	}

	public void setPersonAccessId(Long personAccessId) {
		this.personAccessId = personAccessId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getResultLink() {
		return resultLink;
	}

	public void setResultLink(String resultLink) {
		this.resultLink = resultLink;
	}

	public String getCreatedAtDateAsString() {
		return createdAtDateAsString;
	}

	public void setCreatedAtDateAsString(String createdAtDateAsString) {
		this.createdAtDateAsString = createdAtDateAsString;
	}

	public boolean isCourseWatchable() {
		return courseWatchable;
	}

	public void setCourseWatchable(boolean courseWatchable) {
		this.courseWatchable = courseWatchable;
	}

}

/*
 * Serializable status record for a page that joins an attendee to a program and a planned training
 * with completion, success and assignment details and a list of per-course statuses. Each accessor
 * reads or writes one private field with no parsing, derivation or checks, so consistency between
 * related fields is left to whoever fills the object. Every date is a plain String, and three of
 * them cover overlapping ground (completionDate, completionDateAsString and the two
 * last-transaction dates). The boxed ids read as null until set, while optional and
 * completePercentage fall back to false and 0.0f.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

public class StatusListForPage implements Serializable {

	private static final long serialVersionUID = 7736273748246565833L;

	/**
	 * Boxed, so a missing id reads as null rather than 0.
	 */
	private Long attendeeId;

	private Long programId;

	private Long plannedTrainingId;

	/**
	 * Held apart from completionDateAsString; setting one does not update the other.
	 */
	private String completionDate;

	/**
	 * A free-form string; no allowed values are enforced here.
	 */
	private String successStatus;

	private String trainingEndDate;

	/**
	 * Typed as List rather than ArrayList, so any List implementation can be stored; the getter
	 * returns that same instance.
	 */
	private List<CourseStatus> courseStatusList;

	/**
	 * Also free-form; nothing links it to completePercentage or to completionDate.
	 */
	private String completeStatus;

	private String assignType;

	private String createdAt;

	private String updatedAt;

	/**
	 * A primitive that defaults to false when never set.
	 */
	private boolean optional;

	/**
	 * A float defaulting to 0.0f; the class does not compute it from courseStatusList or bound it
	 * to any range.
	 */
	private float completePercentage;

	private String completionDateAsString;

	/**
	 * Kept alongside lastTransactionDateForAppointedEducations; each is set separately and neither
	 * is derived from the other.
	 */
	private String lastTransactionDate;

	/**
	 * Separate from attendeeId, programId and plannedTrainingId, and null until set.
	 */
	private Long id;

	private String lastTransactionDateForAppointedEducations;


	public Long getAttendeeId() {
		return attendeeId;
	}

	public void setAttendeeId(Long attendeeId) {
		this.attendeeId = attendeeId;
	}

	public Long getProgramId() {
		return programId;
	}

	public void setProgramId(Long programId) {
		this.programId = programId;
	}

	public String getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(String completionDate) {
		this.completionDate = completionDate;
	}

	public String getSuccessStatus() {
		return successStatus;
	}

	public void setSuccessStatus(String successStatus) {
		this.successStatus = successStatus;
	}

	/**
	 * Returns the stored list, so edits to it change this object's state.
	 */
	public List<CourseStatus> getCourseStatusList() {
		return courseStatusList;
	}

	public void setCourseStatusList(List<CourseStatus> courseStatusList) {
		this.courseStatusList = courseStatusList;
	}

	public String getCompleteStatus() {
		return completeStatus;
	}

	public void setCompleteStatus(String completeStatus) {
		this.completeStatus = completeStatus;
	}

	public String getAssignType() {
		return assignType;
	}

	public void setAssignType(String assignType) {
		this.assignType = assignType;
	}

	public String getTrainingEndDate() {
		return trainingEndDate;
	}

	public void setTrainingEndDate(String trainingEndDate) {
		this.trainingEndDate = trainingEndDate;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public float getCompletePercentage() {
		return completePercentage;
	}

	public void setCompletePercentage(float completePercentage) {
		this.completePercentage = completePercentage;
	}

	public Long getPlannedTrainingId() {
		return plannedTrainingId;
	}

	public void setPlannedTrainingId(Long plannedTrainingId) {
		this.plannedTrainingId = plannedTrainingId;
	}

	public String getCompletionDateAsString() {
		return this.completionDateAsString;
	}

	public void setCompletionDateAsString(final String completionDateAsString) {
		this.completionDateAsString = completionDateAsString;
	}

	public String getLastTransactionDate() {
		return lastTransactionDate;
	}

	public void setLastTransactionDate(final String lastTransactionDate) {
		this.lastTransactionDate = lastTransactionDate;
	}

	public String getLastTransactionDateForAppointedEducations() {
		return lastTransactionDateForAppointedEducations;
	}

	public void setLastTransactionDateForAppointedEducations(final String lastTransactionDateForAppointedEducations) {
		this.lastTransactionDateForAppointedEducations = lastTransactionDateForAppointedEducations;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}

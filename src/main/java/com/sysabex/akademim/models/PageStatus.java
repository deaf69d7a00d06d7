/*
 * Records one attendee's status for a planned training: ids, assignment type, completion and
 * success text, several timestamps as Strings, a completion percentage, a last position and a
 * post-dated flag. Every method is a plain getter or setter with no checks.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class PageStatus implements Serializable {
	/**
	 * The boxed fields (Long, Boolean, Float) can be null when a value is absent, and unboxing
	 * one, as in if (getOptional()), then throws a NullPointerException.
	 */
	private	Long attendeeId;
	private	Boolean optional;
	private	Long plannedTrainingId;
	private	String assignType;
	/**
	 * All dates here are unparsed Strings, so ordering or comparing them depends on the format
	 * they arrive in.
	 */
	private	String completionDate;
	private	String createdAt;
	private String successStatus;
	private	String trainingEndDate;
	private	String updatedAt;
	private	String completeStatus;
	private	Float completePercentage;
	/**
	 * The two primitives default to 0 and false, so an unset last position or post-dated flag
	 * cannot be told apart from a real zero or false.
	 */
	private int lastPosition;
	private boolean postDated;


	public String getTrainingEndDate() {
		return trainingEndDate;
	}

	public void setTrainingEndDate(String trainingEndDate) {
		this.trainingEndDate = trainingEndDate;
	}

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -8414420552128243326L;
	


	public String getCompleteStatus() {
		return completeStatus;
	}

	public void setCompleteStatus(String completeStatus) {
		this.completeStatus = completeStatus;
	}

	public Long getAttendeeId() {
		return attendeeId;
	}

	public void setAttendeeId(Long attendeeId) {
		this.attendeeId = attendeeId;
	}

	public Boolean getOptional() {
		return optional;
	}

	public void setOptional(Boolean optional) {
		this.optional = optional;
	}

	public Long getPlannedTrainingId() {
		return plannedTrainingId;
	}

	public void setPlannedTrainingId(Long plannedTrainingId) {
		this.plannedTrainingId = plannedTrainingId;
	}

	public String getAssignType() {
		return assignType;
	}

	public void setAssignType(String assignType) {
		this.assignType = assignType;
	}

	public String getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(String completionDate) {
		this.completionDate = completionDate;
	}
	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public String getSuccessStatus() {
		return successStatus;
	}

	public void setSuccessStatus(String successStatus) {
		this.successStatus = successStatus;
	}
	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Float getCompletePercentage() {

		return completePercentage;

	}

	public void setCompletePercentage(Float completePercentage) {
		this.completePercentage = completePercentage;
	}


	public int getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public boolean isPostDated() {
		return postDated;
	}

	public void setPostDated(boolean postDated) {
		this.postDated = postDated;
	}
}

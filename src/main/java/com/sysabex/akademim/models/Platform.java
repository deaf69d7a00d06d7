package com.sysabex.akademim.models;

import java.util.Date;
import java.util.HashMap;

/**
 * Represents user platform.
 */
public class Platform {
	/**
	 * Platform does not implement Serializable and has no serialVersionUID.
	 */
	private long id;

	// user messaging params
	private HashMap<String, String> messageParams;
	private Date sendPushStartDate;
	private Date sendPushEndDate;
	private int calculatedMessageCount;
	private int sentMessageCount;
	private int successMessageCount;
	private int failedMessageCount;

	/**
	 * Instantiates a new platform object.
	 * 
	 */
	public Platform(long id, HashMap<String, String> messageParams,
			Date sendPushStartDate, Date sendPushEndDate,
			int calculatedMessageCount, int sentMessageCount,
			int successMessageCount, int failedMessageCount) {
		// All values are stored as given. There is no check that the sent, success and failed
		// counts agree with calculatedMessageCount, or that the start date comes before the end
		// date.
		this.id = id;
		// The map is kept by reference, so later changes to the caller's map show through
		// getMessageParams.
		this.messageParams = messageParams;
		this.sendPushStartDate = sendPushStartDate;
		this.sendPushEndDate = sendPushEndDate;
		this.calculatedMessageCount = calculatedMessageCount;
		this.sentMessageCount = sentMessageCount;
		this.successMessageCount = successMessageCount;
		this.failedMessageCount = failedMessageCount;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the messageParams
	 */
	public HashMap<String, String> getMessageParams() {
		return messageParams;
	}

	/**
	 * @param messageParams
	 *            the messageParams to set
	 */
	public void setMessageParams(HashMap<String, String> messageParams) {
		this.messageParams = messageParams;
	}

	/**
	 * @return the sendPushStartDate
	 */
	public Date getSendPushStartDate() {
		return sendPushStartDate;
	}

	/**
	 * @param sendPushStartDate
	 *            the sendPushStartDate to set
	 */
	public void setSendPushStartDate(Date sendPushStartDate) {
		this.sendPushStartDate = sendPushStartDate;
	}

	/**
	 * @return the sendPushEndDate
	 */
	public Date getSendPushEndDate() {
		return sendPushEndDate;
	}

	/**
	 * @param sendPushEndDate
	 *            the sendPushEndDate to set
	 */
	public void setSendPushEndDate(Date sendPushEndDate) {
		this.sendPushEndDate = sendPushEndDate;
	}

	/**
	 * @return the calculatedMessageCount
	 */
	public int getCalculatedMessageCount() {
		return calculatedMessageCount;
	}

	/**
	 * @param calculatedMessageCount
	 *            the calculatedMessageCount to set
	 */
	public void setCalculatedMEssageCount(int calculatedMessageCount) {
		// This setter is spelled setCalculatedMEssageCount, and callers must use that exact name.
		this.calculatedMessageCount = calculatedMessageCount;
	}

	/**
	 * @return the sentMessageCount
	 */
	public int getSentMessageCount() {
		return sentMessageCount;
	}

	/**
	 * @param sentMessageCount
	 *            the sentMessageCount to set
	 */
	public void setSentMessageCount(int sentMessageCount) {
		this.sentMessageCount = sentMessageCount;
	}

	/**
	 * @return the successMessageCount
	 */
	public int getSuccessMessageCount() {
		return successMessageCount;
	}

	/**
	 * @param successMessageCount
	 *            the successMessageCount to set
	 */
	public void setSuccessMessageCount(int successMessageCount) {
		this.successMessageCount = successMessageCount;
	}

	/**
	 * @return the failedMessageCount
	 */
	public int getFailedMessageCount() {
		return failedMessageCount;
	}

	/**
	 * @param failedMessageCount
	 *            the failedMessageCount to set
	 */
	public void setFailedMessageCount(int failedMessageCount) {
		this.failedMessageCount = failedMessageCount;
	}

}

/*
 * Gathers the fields of one log entry through setters only. Nothing reads them back, so they reach
 * the server only when the object is serialized.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Request body of an error or info log; Gson writes the field names as keys.
 */
public class DavLogItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appVersion;
	private String clientIp;
	private String msisdn;
	private String phoneModel;
	private String clientOs;
	private String clientNetwork;
	/**
	 * clientEventTime is a primitive long, so an entry whose time is never set carries 0 instead
	 * of being left out. Gson skips null fields by default but always writes primitives.
	 */
	private long clientEventTime;
	private String logType;
	private String description;
	private String channel;
	private String logDetailType;
	/**
	 * httpStatusCode is text, not a number, so callers pass the status code already turned into a
	 * string.
	 */
	private String httpStatusCode;
	private String contentEntryId;
	/**
	 * courseId and programId are boxed Longs, so they stay null until set. With default Gson
	 * settings they are then left out of the body, which suits logs not tied to a course or
	 * program.
	 */
	private Long courseId;
	private Long programId;
	private String errorCode;
	private String clientType;

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public void setClientNetwork(String clientNetwork) {
		this.clientNetwork = clientNetwork;
	}

	public void setClientEventTime(long clientEventTime) {
		this.clientEventTime = clientEventTime;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setLogDetailType(String logDetailType) {
		this.logDetailType = logDetailType;
	}

	public void setHttpStatusCode(String httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public void setContentEntryId(String contentEntryId) {
		this.contentEntryId = contentEntryId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public void setProgramId(Long programId) {
		this.programId = programId;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
}

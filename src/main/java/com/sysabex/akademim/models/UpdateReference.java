/*
 * Holds the app version data with getters only: the version string, whether the update is forced,
 * a message and a url for the update, an auth environment name and a switch kept as text.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Version information of the app as the server gives it. A missing forceUpdate reads false.
 */
public class UpdateReference implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appVersion;
	private boolean forceUpdate;
	private String message;
	private String url;
	private String authEnvironment;
	/**
	 * The switch is stored as a string, not a boolean, so its on and off states are whatever text
	 * it holds.
	 */
	private String VIDEO_PERFORMANCE_MONITORING_SWITCH;

	public String getAppVersion() {
		return appVersion;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}

	public String getAuthEnvironment() {
		return authEnvironment;
	}

	public String getVIDEO_PERFORMANCE_MONITORING_SWITCH() {
		return VIDEO_PERFORMANCE_MONITORING_SWITCH;
	}
}

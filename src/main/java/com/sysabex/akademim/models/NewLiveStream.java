/*
 * Carries the fields that describe one live stream: a video id and type used before streaming, a
 * status, a video code and a stream URL. All five are Strings with plain accessors and no checks,
 * and each one is null until set.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class NewLiveStream implements Serializable {
	private static final long serialVersionUID = -7623829103845202035L;
	private String beforeStreamingVideoId;
	private String beforeStreamingVideoType;
	/**
	 * The status is free text, not an enum, so callers must compare it with String equality
	 * against the values they expect.
	 */
	private String liveStreamingStatus;
	private String liveStreamVideoCode;
	private String streamUrl;

	public String getBeforeStreamingVideoId() {
		return beforeStreamingVideoId;
	}

	public void setBeforeStreamingVideoId(String beforeStreamingVideoId) {
		this.beforeStreamingVideoId = beforeStreamingVideoId;
	}

	public String getBeforeStreamingVideoType() {
		return beforeStreamingVideoType;
	}

	public void setBeforeStreamingVideoType(String beforeStreamingVideoType) {
		this.beforeStreamingVideoType = beforeStreamingVideoType;
	}

	public String getLiveStreamingStatus() {
		return liveStreamingStatus;
	}

	public void setLiveStreamingStatus(String liveStreamingStatus) {
		this.liveStreamingStatus = liveStreamingStatus;
	}
	
	public String getLiveStreamVideoCode() {
		return liveStreamVideoCode;
	}

	public void setLiveStreamVideoCode(String liveStreamVideoCode) {
		this.liveStreamVideoCode = liveStreamVideoCode;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}


}

/*
 * Segment entity extending IdBasedEntity with a name, a number and a rank kept both as a Long and
 * as a name string.
 */
package com.sysabex.akademim.models;

public class Segment extends IdBasedEntity {

	private static final long serialVersionUID = 1L;

	private String segmentName;

	private Long segmentRank;

	/**
	 * Set independently of segmentRank, so the two can disagree unless callers keep them matched.
	 */
	private String segmentRankName;

	/**
	 * Boxed, so it reads as null until set, unlike a primitive that would default to 0.
	 */
	private Long segmentNumber;

	public String getSegmentName() {
		return segmentName;
	}

	public void setSegmentName(String segmentName) {
		this.segmentName = segmentName;
	}

	public Long getSegmentRank() {
		return segmentRank;
	}

	public void setSegmentRank(Long segmentRank) {
		this.segmentRank = segmentRank;
	}

	public String getSegmentRankName() {
		return segmentRankName;
	}

	public void setSegmentRankName(String segmentRankName) {
		this.segmentRankName = segmentRankName;
	}

	public Long getSegmentNumber() {
		return segmentNumber;
	}

	public void setSegmentNumber(Long segmentNumber) {
		this.segmentNumber = segmentNumber;
	}
}

/*
 * Serializable summary of a club: its id, image URL, rank id, name, terms text and a useClub flag,
 * each held and returned unchanged.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class ClubSummary implements Serializable {

	private static final long serialVersionUID = -6341635221265161507L;

	/**
	 * clubId and rankId are boxed Long and may be null; unboxing either into a long throws
	 * NullPointerException.
	 */
	private Long clubId;

	private String imageUrl;

	private Long rankId;

	/**
	 * Primitive boolean, so it reads false until set.
	 */
	private boolean useClub;
	
	private String clubName;
	
	private String terms;

	public Long getClubId() {
		return clubId;
	}

	public void setClubId(Long clubId) {
		this.clubId = clubId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Long getRankId() {
		return rankId;
	}

	public void setRankId(Long rankId) {
		this.rankId = rankId;
	}

	public boolean isUseClub() {
		return useClub;
	}

	public void setUseClub(boolean useClub) {
		this.useClub = useClub;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}
	
	
}

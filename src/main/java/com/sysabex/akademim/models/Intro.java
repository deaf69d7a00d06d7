package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * An intro or preview entry of a page. introRibonType is "INTRO" or "PREVIEW".
 */
public class Intro implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String about;
	private String introRibonType;
	private Image thumbnailImage;
	private Image detailImage;

	public String getName() {
		return name;
	}

	public String getAbout() {
		return about;
	}

	public String getIntroRibonType() {
		return introRibonType;
	}

	public Image getThumbnailImage() {
		return thumbnailImage;
	}

	public Image getDetailImage() {
		return detailImage;
	}
}

/*
 * Holds six text values for header and subheader styling: a logo, a background image, and
 * background and font colors. Every value is a String kept as received, with no parsing or
 * validation of colors, so a malformed color shows up only where it is applied.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class MainPage implements Serializable {

	private static final long serialVersionUID = 4689845455874966538L;

	private String logo;
	private String headerBackgroundColor;
	private String headerFontColor;
	private String subHeaderBackgroundColor;
	private String subHeaderBackgroundImage;
	private String subHeaderFontColor;
	
	/**
	 * The empty constructor leaves all six fields null, so readers must handle null for any value
	 * that was never set.
	 */
	public MainPage() {
	}
	
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public String getHeaderBackgroundColor() {
		return headerBackgroundColor;
	}

	public void setHeaderBackgroundColor(String headerBackgroundColor) {
		this.headerBackgroundColor = headerBackgroundColor;
	}

	public String getHeaderFontColor() {
		return headerFontColor;
	}

	public void setHeaderFontColor(String headerFontColor) {
		this.headerFontColor = headerFontColor;
	}

	public String getSubHeaderBackgroundColor() {
		return subHeaderBackgroundColor;
	}

	public void setSubHeaderBackgroundColor(String subHeaderBackgroundColor) {
		this.subHeaderBackgroundColor = subHeaderBackgroundColor;
	}
	
	public String getSubHeaderBackgroundImage() {
		return subHeaderBackgroundImage;
	}

	public void setSubHeaderBackgroundImage(String subHeaderBackgroundImage) {
		this.subHeaderBackgroundImage = subHeaderBackgroundImage;
	}
	
	public String getSubHeaderFontColor() {
		return subHeaderFontColor;
	}

	public void setSubHeaderFontColor(String subHeaderFontColor) {
		this.subHeaderFontColor = subHeaderFontColor;
	}
}

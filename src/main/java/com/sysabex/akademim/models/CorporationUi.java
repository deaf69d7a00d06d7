package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Look of an organisation: its logo and the main page colours.
 */
public class CorporationUi implements Serializable {

	private static final long serialVersionUID = 1L;

	private String logo;
	private MainPage mainPage;

	public String getLogo() {
		return logo;
	}

	public MainPage getMainPage() {
		return mainPage;
	}
}

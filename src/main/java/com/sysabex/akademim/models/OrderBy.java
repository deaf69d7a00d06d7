package com.sysabex.akademim.models;

/**
 * A sort choice of the lists: the field sent to the server and its caption.
 */
public class OrderBy {

	private String sortField;
	private String caption;

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}

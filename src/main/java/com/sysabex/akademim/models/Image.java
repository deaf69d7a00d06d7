/*
 * Extends LocaledData with a file name and a default-image flag, and is serializable.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class Image extends LocaledData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so null means not set rather than false.
	 */
	private Boolean defaultImage;
	private String fileName;

	public Boolean getDefaultImage() {
		return defaultImage;
	}
	public void setDefaultImage(Boolean defaultImage) {
		this.defaultImage = defaultImage;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	

}

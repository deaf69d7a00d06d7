package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * An image of a file content: one page of a PDF or PowerPoint content, at an absolute address.
 */
public class FileContentImageList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}

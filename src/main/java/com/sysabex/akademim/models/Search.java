package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Request body of a keyword search: paging and the keyword, under the keys FilterObject uses.
 */
public class Search implements Serializable {

	private static final long serialVersionUID = 1L;

	private int start;
	private int offset;
	private String searchQuery;

	public Search(int start, int offset, String keyword) {
		this.start = start;
		this.offset = offset;
		this.searchQuery = keyword;
	}
}

/*
 * Holds one page of content results together with two record totals. The totals have setters only,
 * while the list of Page items has both a getter and a setter.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a content list, with the server's totals.
 */
public class PageList implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalRecords;
	private int totalDisplayRecords;
	/**
	 * Null until it is set. getPageList returns this same list, so changes made through the
	 * returned list show here.
	 */
	private ArrayList<Page> pageList;

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public void setTotalDisplayRecords(int totalDisplayRecords) {
		this.totalDisplayRecords = totalDisplayRecords;
	}

	public ArrayList<Page> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<Page> pageList) {
		this.pageList = pageList;
	}
}

/*
 * Wraps the list of Page items the user has bought. The list is read and replaced as a whole
 * through its getter and setter.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pages the user has bought.
 */
public class PurchasedList implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Page> pageList;

	public ArrayList<Page> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<Page> pageList) {
		this.pageList = pageList;
	}
}

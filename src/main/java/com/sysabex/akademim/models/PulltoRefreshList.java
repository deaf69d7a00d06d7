/*
 * Serializable pair of Page lists, an appointed list and a purchased list, each null until its
 * setter runs.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

public class PulltoRefreshList  implements Serializable {

	private static final long serialVersionUID = -8627909250991623486L;
	private  ArrayList<Page> appointedList;
	   private ArrayList<Page> purchasedList;
	   
	/**
	 * Returns the stored list, not a copy, so changes to it show in this object.
	 */
	public ArrayList<Page> getAppointedList() {
		return appointedList;
	}
	public void setAppointedList(ArrayList<Page> appointedList) {
		this.appointedList = appointedList;
	}
	public ArrayList<Page> getPurchasedList() {
		return purchasedList;
	}
	public void setPurchasedList(ArrayList<Page> purchasedList) {
		this.purchasedList = purchasedList;
	}
	   
	   
}

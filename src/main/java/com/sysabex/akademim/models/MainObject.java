/*
 * Bundles several lists of categories, clubs, pages and ids, plus one raw Gson JsonObject, into a
 * single Serializable holder with plain getters and setters. Every field starts null and stays
 * null until its setter runs. No method copies a list, so a caller that edits a returned list
 * changes the list that every other holder of this object sees. The class keeps no link between
 * its lists, so whoever fills them keeps them consistent.
 */
package com.sysabex.akademim.models;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class MainObject implements Serializable {


	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 8048606608730511237L;
	/**
	 * Kept as an unparsed JsonObject, so its keys and value types are checked only by whoever
	 * reads it.
	 */
	private JsonObject pageManager ;
	private ArrayList<Long> registeredPageIdList;
	private ArrayList<Category> categoryList;
	private ArrayList<Category> categoryListAll;
	private ArrayList<ClubSummary> filteredClubList;
	/**
	 * Holds bare ids rather than ClubSummary objects, so any matching against the club lists is
	 * left to the caller.
	 */
	private ArrayList<Long> userClubIdList;
	private ArrayList<ClubSummary> clubsWithContent;
	/**
	 * These four page lists are independent, and nothing here stops one Page from appearing in
	 * several of them.
	 */
	private ArrayList<Page> purchasedList;
	private ArrayList<Page> appointedList;
	private ArrayList<Page> notCompletedList;
	private ArrayList<Page> completedList;

	public JsonObject getpageManager() {
		return pageManager;
	}

	public void setpageManager(JsonObject mPageManager) {
		this.pageManager = mPageManager;
	}

	public ArrayList<Long> getRegisteredPageIdList() {
		return registeredPageIdList;
	}

	public void setRegisteredPageIdList(ArrayList<Long> registeredPageIdList) {
		this.registeredPageIdList = registeredPageIdList;
	}

	public ArrayList<Category> getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(ArrayList<Category> categoryList) {
		this.categoryList = categoryList;
	}
	public ArrayList<Category> getCategoryListAll() {
		return categoryListAll;
	}
	public void setCategoryListAll(ArrayList<Category> categoryListAll) {
		this.categoryListAll = categoryListAll;
	}
	
	public ArrayList<ClubSummary> getFilteredClubList() {
		return filteredClubList;
	}

	public void setFilteredClubList(ArrayList<ClubSummary> filteredClubList) {
		this.filteredClubList = filteredClubList;
	}

	public ArrayList<Long> getUserClubIdList() {
		return userClubIdList;
	}

	public void setUserClubIdList(ArrayList<Long> userClubIdList) {
		this.userClubIdList = userClubIdList;
	}

	public ArrayList<ClubSummary> getClubsWithContent() {
		return clubsWithContent;
	}

	public void setClubsWithContent(ArrayList<ClubSummary> clubsWithContent) {
		this.clubsWithContent = clubsWithContent;
	}

	public ArrayList<Page> getPurchasedList() {
		return purchasedList;
	}

	public void setPurchasedList(ArrayList<Page> purchasedList) {
		this.purchasedList = purchasedList;
	}

	public ArrayList<Page> getAppointedList() {
		return appointedList;
	}

	public void setAppointedList(ArrayList<Page> appointedList) {
		this.appointedList = appointedList;
	}

	public ArrayList<Page> getNotCompletedList() {
		return notCompletedList;
	}

	public void setNotCompletedList(ArrayList<Page> notCompletedList) {
		this.notCompletedList = notCompletedList;
	}

	public ArrayList<Page> getCompletedList() {
		return completedList;
	}

	public void setCompletedList(ArrayList<Page> completedList) {
		this.completedList = completedList;
	}

	
}

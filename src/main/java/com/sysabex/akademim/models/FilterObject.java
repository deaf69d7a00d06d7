/*
 * Holds the criteria for a content query: category, club and entity-type lists, a start index and
 * an offset, a sort field, a search text and several optional flags. The copy methods overwrite
 * this object's values from another FilterObject. The three clear methods reset different subsets,
 * and each also sets start to 0 and offset to 1000. The lists start empty rather than null, and
 * the boxed flags stay null until set.
 */
package com.sysabex.akademim.models;

import com.sysabex.akademim.enums.EntityType;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterObject implements Serializable {

	private static final long serialVersionUID = -4198036342838152437L;

	/**
	 * Starts as an empty list, so the copy loops and callers can iterate it without a null check
	 * until a setter replaces it.
	 */
	private ArrayList<Long> categoryIdList = new ArrayList<Long>();
	private ArrayList<Long> clubIdList = new ArrayList<Long>();
	/**
	 * A fresh object starts at start 0 and offset 15, while every clear method sets offset to 1000
	 * instead.
	 */
	private Integer offset = 15;
	private String sortField;
	private Integer start = 0;
	private Boolean newOnly;
	private ArrayList<EntityType> entityTypes = new ArrayList<EntityType>();
	private Boolean filterByUser;
	private Boolean filterByForYou;
	private Boolean completeContent;
	private Boolean relatedOnly;
	private String relatedContent;
	private String searchQuery;
	private Boolean purchasableContentOnly;
	private Boolean freeContentOnly;
	/**
	 * These five flags are primitives defaulting to false; the copy methods do not touch them, and
	 * only clearFilter resets them.
	 */
	private boolean searchInCompletedCourses = false;
	private boolean searchInNotCompletedCourses = false;
	private boolean searchInPurchasedCourses = false;
	private boolean searchInTrackListCourses = false;
	private boolean searchInAppointedCourses = false;
	private Boolean hearingImpairedAccessible;

	/**
	 * Copies the club ids, entity types, paging, sort, search text and boxed flags from fo,
	 * appending list elements into this object's own lists. The category list is emptied, not
	 * kept. Example: if this has categories [1, 2] and fo has [3], the result has an empty
	 * category list.
	 */
	public void copyFromExceptCategoryList(FilterObject fo) {
		// Emptying the list here is what lets copyFromIncludingCategoryList append fo's ids
		// without keeping stale ones.
		categoryIdList.clear();
		clubIdList.clear();

		for (Long l : fo.getClubIdList()) {
			clubIdList.add(l);
		}
		entityTypes.clear();

		for (EntityType et : fo.getEntityTypes()) {
			entityTypes.add(et);
		}
		offset = fo.getOffset();
		sortField = fo.getSortField();
		start = fo.getStart();
		newOnly = fo.getNewOnly();
		filterByUser = fo.getFilterByUser();
		filterByForYou = fo.getFilterByForYou();
		completeContent = fo.getCompleteContent();
		relatedOnly = fo.getRelatedOnly();
		relatedContent = fo.getRelatedContent();
		searchQuery = fo.getSearchQuery();
		purchasableContentOnly = fo.getPurchasableContentOnly();
		freeContentOnly = fo.getFreeContentOnly();
		hearingImpairedAccessible = fo.getHearingImpairedAccessible();
	}

	/**
	 * Runs the copy above first, which empties the category list, and then appends fo's category
	 * ids; in the earlier example the result holds [3]. Order matters: categories copied before
	 * that call would be cleared again.
	 */
	public void copyFromIncludingCategoryList(FilterObject fo) {
		copyFromExceptCategoryList(fo);
		for (Long l : fo.getCategoryIdList()) {
			categoryIdList.add(l);
		}
	}

	public ArrayList<Long> getCategoryIdList() {
		return categoryIdList;
	}

	public void setCategoryIdList(ArrayList<Long> categoryIdList) {
		this.categoryIdList = categoryIdList;
	}

	public ArrayList<Long> getClubIdList() {
		return clubIdList;
	}

	public void setClubIdList(ArrayList<Long> clubIdList) {
		this.clubIdList = clubIdList;
	}

	/**
	 * Private and read only by copyFromExceptCategoryList, which may call it on another
	 * FilterObject because Java grants private access per class.
	 */
	private Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	private Boolean getNewOnly() {
		return newOnly;
	}

	public void setNewOnly(Boolean newOnly) {
		this.newOnly = newOnly;
	}

	public ArrayList<EntityType> getEntityTypes() {
		return entityTypes;
	}

	public void setEntityTypes(ArrayList<EntityType> entityTypes) {
		this.entityTypes = entityTypes;
	}

	private Boolean getFilterByUser() {
		return filterByUser;
	}

	public void setFilterByUser(Boolean filterByUser) {
		this.filterByUser = filterByUser;
	}

	private Boolean getFilterByForYou() {
		return filterByForYou;
	}

	public void setFilterByForYou(Boolean filterByForYou) {
		this.filterByForYou = filterByForYou;
	}

	private Boolean getCompleteContent() {
		return completeContent;
	}

	public void setCompleteContent(Boolean completeContent) {
		this.completeContent = completeContent;
	}

	private Boolean getRelatedOnly() {
		return relatedOnly;
	}

	public void setRelatedOnly(Boolean relatedOnly) {
		this.relatedOnly = relatedOnly;
	}

	private String getRelatedContent() {
		return relatedContent;
	}

	public void setRelatedContent(String relatedContent) {
		this.relatedContent = relatedContent;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	public Boolean getPurchasableContentOnly() {
		return purchasableContentOnly;
	}

	public void setPurchasableContentOnly(Boolean purchasableContentOnly) {
		this.purchasableContentOnly = purchasableContentOnly;
	}

	public boolean isSearchInCompletedCourses() {
		return searchInCompletedCourses;
	}

	public void setSearchInCompletedCourses(boolean searchInCompletedCourses) {
		this.searchInCompletedCourses = searchInCompletedCourses;
	}

	public boolean isSearchInNotCompletedCourses() {
		return searchInNotCompletedCourses;
	}

	public void setSearchInNotCompletedCourses(boolean searchInNotCompletedCourses) {
		this.searchInNotCompletedCourses = searchInNotCompletedCourses;
	}

	public boolean isSearchInPurchasedCourses() {
		return searchInPurchasedCourses;
	}

	public void setSearchInPurchasedCourses(boolean searchInPurchasedCourses) {
		this.searchInPurchasedCourses = searchInPurchasedCourses;
	}

	public boolean isSearchInTrackListCourses() {
		return searchInTrackListCourses;
	}

	public void setSearchInTrackListCourses(boolean searchInTrackListCourses) {
		this.searchInTrackListCourses = searchInTrackListCourses;
	}

	public boolean isSearchInAppointedCourses() {
		return searchInAppointedCourses;
	}

	public void setSearchInAppointedCourses(boolean searchInAppointedCourses) {
		this.searchInAppointedCourses = searchInAppointedCourses;
	}

	public Boolean getFreeContentOnly() {
		return freeContentOnly;
	}

	public void setFreeContentOnly(Boolean freeContentOnly) {
		this.freeContentOnly = freeContentOnly;
	}

	/**
	 * Resets filters and paging. New empty lists replace the old ones, so a list a caller obtained
	 * earlier keeps its contents but is no longer attached. The purchasable and free flags become
	 * null, while hearingImpairedAccessible becomes false. The sort field, the search text and the
	 * other boxed flags are left unchanged.
	 */
	public void clearFilter() {
		this.categoryIdList = new ArrayList<Long>();
		this.entityTypes = new ArrayList<EntityType>();
		this.clubIdList = new ArrayList<Long>();
		this.purchasableContentOnly = null;
		this.freeContentOnly = null;
		this.hearingImpairedAccessible = false;
		this.start = 0;
		this.offset = 1000;
		this.searchInCompletedCourses = false;
		this.searchInNotCompletedCourses = false;
		this.searchInPurchasedCourses = false;
		this.searchInTrackListCourses = false;
		this.searchInAppointedCourses = false;
	}

	/**
	 * Same reset as clearFilter, except that the five searchIn flags keep their values.
	 */
	public void clearEgitimFilter() {
		this.categoryIdList = new ArrayList<Long>();
		this.entityTypes = new ArrayList<EntityType>();
		this.clubIdList = new ArrayList<Long>();
		this.purchasableContentOnly = null;
		this.freeContentOnly = null;
		this.hearingImpairedAccessible = false;
		this.start = 0;
		this.offset = 1000;
	}

	/**
	 * Drops the sort and returns paging to start 0 and offset 1000, leaving every filter as it is.
	 */
	public void clearSort() {
		this.sortField = null;
		this.start = 0;
		this.offset = 1000;
	}

	public Boolean getHearingImpairedAccessible() {
		return hearingImpairedAccessible;
	}

	public void setHearingImpairedAccessible(Boolean hearingImpairedAccessible) {
		this.hearingImpairedAccessible = hearingImpairedAccessible;
	}
}

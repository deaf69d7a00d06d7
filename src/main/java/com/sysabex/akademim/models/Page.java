/*
 * Extends PageSummary with a page's full detail: body text, tag strings, segments, intros, course
 * type, planned trainings, a nested PageStatus, and several flags and preformatted date strings.
 * Apart from segmentList, every reference field starts null, and all accessors store and return
 * references unchanged. The attendee id, complete status and post-dated flag exist both here and
 * inside contentStatus. Nothing in this class keeps the two copies in step, so code that updates
 * one must decide whether to update the other.
 */
package com.sysabex.akademim.models;

import com.sysabex.akademim.enums.CourseType;

import java.util.ArrayList;
import java.util.List;

public class Page extends PageSummary {
	private static final long serialVersionUID = 1L;
	private String text;
	private String metaTags;
	private String metaRalationTags; 
	/**
	 * Starts as an empty list, so getSegmentList returns a non-null list unless setSegmentList has
	 * been called with null.
	 */
	private List<Segment> segmentList = new ArrayList<Segment>();
	private boolean publicContent;
	private boolean addedToTrackList;
	private String customerType;
	private String searchUrl;
	/**
	 * Unlike segmentList, intros and plannedTrainingList start null, so check them for null before
	 * iterating.
	 */
	private List<Intro> intros;
	private boolean isUserAppointed;
	private CourseType courseType;
	private Long attendeeId;
	private String urlForSocialSharing;
	private boolean checked;
	private boolean postDated;
	/**
	 * Stored as display text that was formatted elsewhere; the class never parses it, so any date
	 * arithmetic needs the caller to parse it first.
	 */
	private String plannedTrainingStartDateAndTimeFormatted;
	private String completeStatus;
	private List<PlannedTrainingList> plannedTrainingList;
	/**
	 * Holds a separate status object whose own attendeeId, completeStatus and postDated may differ
	 * from the fields of the same name on this page.
	 */
	private PageStatus contentStatus;
	private String pageEndDateFormatted;






	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getMetaTags() {
		return metaTags;
	}

	public void setMetaTags(String metaTags) {
		this.metaTags = metaTags;
	}

	public String getMetaRalationTags() {
		return metaRalationTags;
	}

	public void setMetaRalationTags(String metaRalationTags) {
		this.metaRalationTags = metaRalationTags;
	}
	

	public List<Segment> getSegmentList() {
		return segmentList;
	}

	public void setSegmentList(List<Segment> segmentSummaryList) {
		this.segmentList = segmentSummaryList;
	}

	/**
	 * @return the publicContent
	 */
	public boolean getPublicContent() {
		return publicContent;
	}

	/**
	 * @param publicContent
	 *            the publicContent to set
	 */
	public void setPublicContent(boolean publicContent) {
		this.publicContent = publicContent;
	}

	/**
	 * @return the addedToTrackList
	 */
	public boolean isAddedToTrackList() {
		return addedToTrackList;
	}
	
	
	
	/**
	 * @param addedToTrackList
	 *            the addedToTrackList to set
	 */
	public void setAddedToTrackList(boolean addedToTrackList) {
		this.addedToTrackList = addedToTrackList;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getSearchUrl() {
		return searchUrl;
	}

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}
	
	public List<Intro> getIntros() {
		return intros;
	}

	public void setIntros(List<Intro> intros) {
		this.intros = intros;
	}

	public boolean isUserAppointed() {
		return isUserAppointed;
	}

	public void setIsUserAppointed(boolean isUserAppointed) {
		this.isUserAppointed = isUserAppointed;
	}

	/**
	 * Uses the CourseType enum, so only its declared constants or null can be stored.
	 */
	public CourseType getCourseType() {
		return courseType;
	}

	public void setCourseType(CourseType type) {
		this.courseType = type;
	}

	public Long getAttendeeId() {
		return attendeeId;
	}

	public void setAttendeeId(Long attendeeId) {
		this.attendeeId = attendeeId;
	}

	/**
	 * @return the urlForSocialSharing
	 */
	public String getUrlForSocialSharing() {
		return urlForSocialSharing;
	}

	/**
	 * @param urlForSocialSharing
	 *            the urlForSocialSharing to set
	 */
	public void setUrlForSocialSharing(String urlForSocialSharing) {
		this.urlForSocialSharing = urlForSocialSharing;
	}

	/**
	 * A plain mutable flag; no meaning is enforced here, and it is not derived from any other
	 * field.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isPostDated() {
		return postDated;
	}

	public void setPostDated(boolean postDated) {
		this.postDated = postDated;
	}

	public String getPlannedTrainingStartDateAndTimeFormatted() {
		return plannedTrainingStartDateAndTimeFormatted;
	}

	public void setPlannedTrainingStartDateAndTimeFormatted(String plannedTrainingStartDateAndTimeFormatted) {
		this.plannedTrainingStartDateAndTimeFormatted = plannedTrainingStartDateAndTimeFormatted;
	}

	public String getCompleteStatus() {
		return completeStatus;
	}

	public void setCompleteStatus(String completeStatus) {
		this.completeStatus = completeStatus;
	}

	public List<PlannedTrainingList> getPlannedTrainingList() {
		return plannedTrainingList;
	}

	public void setPlannedTrainingList(List<PlannedTrainingList> plannedTrainingList) {
		this.plannedTrainingList = plannedTrainingList;
	}

	public PageStatus getContentStatus() {
		return contentStatus;
	}

	public void setContentStatus(PageStatus contentStatus) {
		this.contentStatus = contentStatus;
	}

	public String getPageEndDateFormatted() {
		return pageEndDateFormatted;
	}

	public void setPageEndDateFormatted(String pageEndDateFormatted) {
		this.pageEndDateFormatted = pageEndDateFormatted;
	}
}

/*
 * Gathers what one content page needs about a course: the course itself, its ordered related
 * pages, purchase and trial state, three session keys (standard, preview, hearing-impaired), quiz
 * answers, a survey page and a sharing URL. It is a plain serializable bean. Nothing here derives
 * one field from another, so callers must keep the purchase, trial and status fields consistent
 * themselves.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

public class EgitimOnly implements Serializable {

	private static final long serialVersionUID = 6465978242788591615L;

	private Course currentCourse;
	/**
	 * Primitive, so it defaults to false; it is exposed through isContentMustBePurchased() and
	 * setContentMustBePurchased().
	 */
	private boolean isContentMustBePurchased;
	/**
	 * The getter returns this same list instance, so changes a caller makes to it show up here;
	 * order is kept as given.
	 */
	private ArrayList<Page> orderedRelatedContent;
	private String urlForSocialSharing;

	private String KALTURA_SESSION_KEY;
	private String contentPurchaseStatus;
	/**
	 * Boxed: null means the count was not supplied, which differs from a count of zero.
	 */
	private Long contentRemainingTrialUsage;
	private Boolean contentTrialRegistered;
	private String KALTURA_PREVIEW_SESSION_KEY;
	private String KALTURA_HEARING_IMPAIRED_SESSION_KEY;
	private CourseStatus contentStatus; 
	private Page surveyRelatedPage; 

	/**
	 * Defaults to 0 when never set; no unit or range is enforced here.
	 */
	private int interval;

	private QuizAnswers quizAnswers;
 
	private String HtmlContent; 

	public String getUrlForSocialSharing() {
		return urlForSocialSharing;
	}

	public void setUrlForSocialSharing(String urlForSocialSharing) {
		this.urlForSocialSharing = urlForSocialSharing;
	}

	public Course getCurrentCourse() {
		return currentCourse;
	}

	public void setCurrentCourse(Course currentCourse) {
		this.currentCourse = currentCourse;
	}

	public ArrayList<Page> getOrderedRelatedContent() {
		return orderedRelatedContent;
	}

	public void setOrderedRelatedContent(ArrayList<Page> orderedRelatedContent) {
		this.orderedRelatedContent = orderedRelatedContent;
	}

	public String getKALTURA_SESSION_KEY() {
		return KALTURA_SESSION_KEY;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare field
	 * name is assigned without this.
	 */
	public void setKALTURA_SESSION_KEY(String kALTURA_SESSION_KEY) {
		KALTURA_SESSION_KEY = kALTURA_SESSION_KEY;
	}

	public String getContentPurchaseStatus() {
		return contentPurchaseStatus;
	}

	public void setContentPurchaseStatus(String contentPurchaseStatus) {
		this.contentPurchaseStatus = contentPurchaseStatus;
	}

	public Long getContentRemainingTrialUsage() {
		return contentRemainingTrialUsage;
	}

	public void setContentRemainingTrialUsage(Long contentRemainingTrialUsage) {
		this.contentRemainingTrialUsage = contentRemainingTrialUsage;
	}

	public Boolean getContentTrialRegistered() {
		return contentTrialRegistered;
	}

	public void setContentTrialRegistered(Boolean contentTrialRegistered) {
		this.contentTrialRegistered = contentTrialRegistered;
	}

	public String getKALTURA_PREVIEW_SESSION_KEY() {
		return KALTURA_PREVIEW_SESSION_KEY;
	}

	public void setKALTURA_PREVIEW_SESSION_KEY(String kALTURA_PREVIEW_SESSION_KEY) {
		KALTURA_PREVIEW_SESSION_KEY = kALTURA_PREVIEW_SESSION_KEY;
	}

	public String getKALTURA_HEARING_IMPAIRED_SESSION_KEY() {
		return KALTURA_HEARING_IMPAIRED_SESSION_KEY;
	}

	public void setKALTURA_HEARING_IMPAIRED_SESSION_KEY(String kALTURA_HEARING_IMPAIRED_SESSION_KEY) {
		KALTURA_HEARING_IMPAIRED_SESSION_KEY = kALTURA_HEARING_IMPAIRED_SESSION_KEY;
	}

	public QuizAnswers getQuizAnswers() {
		return quizAnswers;
	}

	public void setQuizAnswers(QuizAnswers quizAnswers) {
		this.quizAnswers = quizAnswers;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public boolean isContentMustBePurchased() {
		return isContentMustBePurchased;
	}

	public void setContentMustBePurchased(boolean isContentMustBePurchased) {
		this.isContentMustBePurchased = isContentMustBePurchased;
	}

	public CourseStatus getContentStatus() {
		return contentStatus;
	}

	public void setContentStatus(CourseStatus contentStatus) {
		this.contentStatus = contentStatus;
	}

	public Page getSurveyRelatedPage() {
		return surveyRelatedPage;
	}

	public void setSurveyRelatedPage(Page surveyRelatedPage) {
		this.surveyRelatedPage = surveyRelatedPage;
	}
 
	

	
}

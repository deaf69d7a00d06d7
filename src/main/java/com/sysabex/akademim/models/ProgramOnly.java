/*
 * Serializable holder that bundles one Program with the data shown alongside it: attendee ids,
 * certificate and course status maps, the current course, ordered related pages, documents,
 * per-type content counts, session keys and purchase state. It has no logic; every field is
 * written and read through its own setter and getter. Some accessor names differ from the fields
 * they wrap (getCertificateStatusMap reads certificateStatus and getProgramSummary reads program),
 * so search by accessor, not by field name, when tracing a value.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a program together with its attendee, status and content data.
 */
public class ProgramOnly implements Serializable {

	/**
	 * Fixed stream version; changing it makes Java serialization reject objects written with the
	 * old value.
	 */
	private static final long serialVersionUID = 75459834905648086L;

	private String urlForSocialSharing;
	
	/**
	 * Two separate ids, attendeeId and programAttendeeId, each set on its own.
	 */
	private String attendeeId;

	private String programAttendeeId;

	private CertificateStatusMap certificateStatus;

	private Course currentCourse;

	private Program program;

	/**
	 * Counts are primitive ints, so an unset count reads as 0 rather than null.
	 */
	private int videoCount;

	private int quizCount;

	/**
	 * Held as an ArrayList by reference, so element order is the order the caller built.
	 */
	private ArrayList<Page> orderedRelatedContent;

	/**
	 * Three separate session-key strings (main, hearing-impaired, preview), each set
	 * independently.
	 */
	private String KALTURA_SESSION_KEY;

	private String KALTURA_HEARING_IMPAIRED_SESSION_KEY;

	private String videoId;
	
	private int eLearningCount;
	
	/**
	 * Exposed through isPublicAccess and setPublicAccess; defaults to false.
	 */
	private boolean isPublicAccess;
	
	private ArrayList<Document> contentDocuments;
	
	private CourseStatusMap courseStatusMap;
	
	private String KALTURA_PREVIEW_SESSION_KEY;
	
	/**
	 * Capitalised field written through setHtmlContent and read through getHtmlContent.
	 */
	private String HtmlContent;
	
	private int pdfCount;
	private int pptCount;
	private int htmlCount;
	private int audioCount;
	private int interval;
	/**
	 * Primitive flag defaulting to false, kept apart from the contentPurchaseStatus string and the
	 * ProgramStatus-typed contentStatus.
	 */
	private boolean isContentMustBePurchased;
	private ProgramStatus contentStatus;
	private String contentPurchaseStatus;



	public String getUrlForSocialSharing()
	{
		return urlForSocialSharing;
	}

	public void setUrlForSocialSharing(String urlForSocialSharing) {
		this.urlForSocialSharing = urlForSocialSharing;
	}
	/**
	 * The getter name starts lowercase after "get" and pairs with setattendeeId below.
	 */
	public String getattendeeId() {
		return attendeeId;
	}

	public void setattendeeId(String attendeeId) {
		this.attendeeId = attendeeId;
	}

	public String getProgramAttendeeId() {
		return programAttendeeId;
	}

	/**
	 * Lowercase after "set", unlike its getter getProgramAttendeeId; both touch programAttendeeId.
	 */
	public void setprogramAttendeeId(String programAttendeeId) {
		this.programAttendeeId = programAttendeeId;
	}
	/**
	 * Reads the field named certificateStatus.
	 */
	public CertificateStatusMap getCertificateStatusMap() {
		return certificateStatus;
	}

	public void setCertificateStatusMap(
			CertificateStatusMap certificateStatus) {
		this.certificateStatus = certificateStatus;
	}
	
	public Course getCurrentCourse() {
		return currentCourse;
	}

	public void setCurrentCourse(
			Course currentCourse) {
		this.currentCourse = currentCourse;
	}
	
	/**
	 * Reads the field named program.
	 */
	public Program getProgramSummary() {
		return program;
	}

	public void setProgramSummary(Program program) {
		this.program = program;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	public int getQuizCount() {
		return quizCount;
	}

	public void setQuizCount(int quizCount) {
		this.quizCount = quizCount;
	}

	public ArrayList<Page> getOrderedRelatedContent() {
		return orderedRelatedContent;
	}

	public void setOrderedRelatedContent(
			ArrayList<Page> orderedRelatedContent) {
		this.orderedRelatedContent = orderedRelatedContent;
	}

	public String getKALTURA_SESSION_KEY() {
		return KALTURA_SESSION_KEY;
	}

	public void setKALTURA_SESSION_KEY(String kALTURA_SESSION_KEY) {
		// The parameter name differs from the field only in the case of its first letter, so the
		// bare name on the left is the field.
		KALTURA_SESSION_KEY = kALTURA_SESSION_KEY;
	}

	public String getKALTURA_HEARING_IMPAIRED_SESSION_KEY() {
		return KALTURA_HEARING_IMPAIRED_SESSION_KEY;
	}

	public void setKALTURA_HEARING_IMPAIRED_SESSION_KEY(
			String kALTURA_HEARING_IMPAIRED_SESSION_KEY) {
		KALTURA_HEARING_IMPAIRED_SESSION_KEY = kALTURA_HEARING_IMPAIRED_SESSION_KEY;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * Getter and setter keep the lowercase "e" of eLearningCount after get/set.
	 */
	public int geteLearningCount()
	{
		return eLearningCount;
	}

	public void seteLearningCount(int eLearningCount) {
		this.eLearningCount = eLearningCount;
	}

	public boolean isPublicAccess()
	{
		return isPublicAccess;
	}

	public void setPublicAccess(boolean isPublicAccess) {
		this.isPublicAccess = isPublicAccess;
	}

	public ArrayList<Document> getContentDocuments() {
		return contentDocuments;
	}

	public void setContentDocuments(ArrayList<Document> contentDocuments) {
		this.contentDocuments = contentDocuments;
	}

	public CourseStatusMap getCourseStatusMap() {
		return courseStatusMap;
	}

	public void setCourseStatusMap(CourseStatusMap courseStatusMap) {
		this.courseStatusMap = courseStatusMap;
	}

	public String getKALTURA_PREVIEW_SESSION_KEY() {
		return KALTURA_PREVIEW_SESSION_KEY;
	}

	public void setKALTURA_PREVIEW_SESSION_KEY(String kALTURA_PREVIEW_SESSION_KEY) {
		KALTURA_PREVIEW_SESSION_KEY = kALTURA_PREVIEW_SESSION_KEY;
	}
	public String getHtmlContent() {
		return HtmlContent;
	}

	public void setHtmlContent(String htmlContent) {
		// No "this." is needed because the parameter htmlContent and the field HtmlContent differ
		// in case.
		HtmlContent = htmlContent;
	}

	public int getPdfCount() {
		return pdfCount;
	}

	public void setPdfCount(int pdfCount) {
		this.pdfCount = pdfCount;
	}

	public int getPptCount() {
		return pptCount;
	}

	public void setPptCount(int pptCount) {
		this.pptCount = pptCount;
	}

	public int getHtmlCount() {
		return htmlCount;
	}

	public void setHtmlCount(int htmlCount) {
		this.htmlCount = htmlCount;
	}

	public int getAudioCount() {
		return audioCount;
	}

	public void setAudioCount(int audioCount) {
		this.audioCount = audioCount;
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
		// Setting true does not change contentPurchaseStatus or contentStatus.
		this.isContentMustBePurchased = isContentMustBePurchased;
	}

	public ProgramStatus getContentStatus() {
		return contentStatus;
	}

	public void setContentStatus(ProgramStatus contentStatus) {
		this.contentStatus = contentStatus;
	}

	public String getContentPurchaseStatus() {
		return contentPurchaseStatus;
	}

	public void setContentPurchaseStatus(String contentPurchaseStatus) {
		this.contentPurchaseStatus = contentPurchaseStatus;
	}


	
}

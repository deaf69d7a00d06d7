/*
 * Carries the data needed to issue one certificate: the template, the learner's name and email,
 * program and attendee ids, completion date, education title, a share flag, a thumbnail image and
 * the certificate id. It is plain serializable bean state with get/set pairs whose names append
 * the field name unchanged, such as getcompleteDate, so any code that maps properties by name sees
 * exactly these spellings.
 */
package com.sysabex.akademim.models;

public class CreateCertificate extends NativeQueryResponse {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private CertificateTemplate certificateTemplate;
	/**
	 * Kept as text, so its format is whatever the producer sends; nothing here parses or checks
	 * it.
	 */
	private String completeDate;
	private String programAttendeeId;
	private String programId;
	private String certificateEdit;
	private String educationTitle;
	/**
	 * Boxed, so null (never set) stays distinct from false.
	 */
	private Boolean certificateShare;
	private Image pageThumbnailImage;
	private String userName;
	private String certificateId;
	private String userEmail;

	public CertificateTemplate getcertificateTemplate() {
		return certificateTemplate;
	}

	public void setcertificateTemplate( CertificateTemplate certificateTemplate) {
		this.certificateTemplate = certificateTemplate;
	}

	public String getcompleteDate() {
		return completeDate;
	}

	public void setcompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}
	
	public String getprogramAttendeeId() {
		return programAttendeeId;
	}

	public void setprogramAttendeeId(String programAttendeeId) {
		this.programAttendeeId = programAttendeeId;
	}
	
	public String getprogramId() {
		return programId;
	}

	public void setprogramId(String programId) {
		this.programId = programId;
	}
	
	public String getcertificateEdit() {
		return certificateEdit;
	}

	public void setcertificateEdit(String certificateEdit) {
		this.certificateEdit = certificateEdit;
	}

	public String geteducationTitle() {
		return educationTitle;
	}

	public void seteducationTitle(String educationTitle) {
		this.educationTitle = educationTitle;
	}

	public Boolean getcertificateShare() {
		return certificateShare;
	}

	public void setcertificateShare(Boolean certificateShare) {
		this.certificateShare = certificateShare;
	}

	public String getuserName() {
		return userName;
	}

	public void setuserName(String userName) {
		this.userName = userName;
	}
	
	public String getcertificateId() {
		return certificateId;
	}

	public void setcertificateId(String certificateId) {
		this.certificateId = certificateId;
	}
	
	public String getuserEmail() {
		return userEmail;
	}

	public void setuserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

}

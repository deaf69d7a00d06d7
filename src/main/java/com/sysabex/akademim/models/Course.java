/*
 * Extends Page with the data for one course item: video and audio ids, external-site settings,
 * images and documents, trainer company, an examination form, live stream, HTML content,
 * precondition state, an accessibility video, like statistics and a survey form. Each field has a
 * plain getter and setter that store and return it unchanged, so any rule about which fields
 * belong together is kept by whoever fills the object.
 */
package com.sysabex.akademim.models;

import java.util.List;

public class Course extends Page {
    private static final long serialVersionUID = 1L;

    /**
     * videoId and videoType are separate Strings with no link enforced here, so one can be set
     * without the other.
     */
    private String videoId;
    private String videoType;
    private String authorDetail;
    private String author;
    /**
     * The external-site fields (URL, type, externalSiteEntegrationType, genericExternalSiteId) are
     * set independently; genericExternalSiteId is a boxed Long, so unboxing it while null throws
     * NullPointerException.
     */
    private String externalSiteUrl;
    private String externalSiteType;
    /**
     * Primitive booleans such as this one, preconditionOk, hearingImpairedAccessible and
     * likedByLoggedInUser read false when never set, so absence and false look the same.
     */
    private boolean showOutOfProgram;
    /**
     * Images are LocaledData entries; the list reference is stored as given and may be null.
     */
    private List<LocaledData> imageList;
    private List<Document> documentList;
    private String trainerCompanyName;
    private LocaledData trainerCompanyImage;
    private ExaminationForm examinationForm;
    /**
     * NewLiveStream and ExaminationForm are held by reference and may be null until set.
     */
    private NewLiveStream liveStream;
    /**
     * HTML text kept as an unmodified String; nothing here escapes or parses it.
     */
    private String htmlContent;
    private AdditionalInfoMap additionalInfoMap;
    /**
     * preconditionOk, preconditionText and preconditionIdList are stored independently; nothing
     * here checks that the id list agrees with preconditionOk.
     */
    private boolean preconditionOk;
    private String preconditionText;
    /**
     * Boxed Long ids: contains(5) boxes to Integer and returns false even if 5L is present, so
     * pass 5L.
     */
    private List<Long> preconditionIdList;
    /**
     * audioId is a String id held separately from videoId; both can be set on the same course.
     */
    private String audioId;
    /**
     * When true, the hearingImpairedAccessible type and id hold a second video type/id pair
     * alongside videoType and videoId; this class does not choose between them.
     */
    private boolean hearingImpairedAccessible;
    private String hearingImpairedAccessibleVideoType;
    private String hearingImpairedAccessibleVideoId;
    /**
     * List of FileContentImageList entries, stored as the given reference.
     */
    private List<FileContentImageList> fileContentImageList;
    /**
     * Primitive int defaulting to 0; no range is enforced, so the setter accepts values outside 0
     * to 100.
     */
    private int likePercentage;
    private boolean likedByLoggedInUser;
    /**
     * The field is surveyform in lower case and its accessors are getSurveyform and setSurveyform;
     * field-based mapping keys on surveyform.
     */
    private SurveyForm surveyform;
	private String externalSiteEntegrationType;

	private String assignedBy;
	private Long genericExternalSiteId;



	public String getExternalSiteType() {
        return externalSiteType;
    }

    public void setExternalSiteType(String externalSiteType) {
        this.externalSiteType = externalSiteType;
    }

    public String getExternalSiteUrl() {
        return externalSiteUrl;
    }

    public void setExternalSiteUrl(String externalSiteUrl) {
        this.externalSiteUrl = externalSiteUrl;
    }


    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorDetail() {
        return authorDetail;
    }

    public void setAuthorDetail(String authorDetail) {
        this.authorDetail = authorDetail;
    }

    public boolean isShowOutOfProgram() {
        return showOutOfProgram;
    }

    public void setShowOutOfProgram(boolean showOutOfProgram) {
        this.showOutOfProgram = showOutOfProgram;
    }

    public List<LocaledData> getImageList() {
        return imageList;
    }

    public void setImageList(List<LocaledData> imageList) {
        this.imageList = imageList;
    }

    public List<Document> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(List<Document> documentList) {
        this.documentList = documentList;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getTrainerCompanyName() {
        return trainerCompanyName;
    }

    public void setTrainerCompanyName(String trainerCompanyName) {
        this.trainerCompanyName = trainerCompanyName;
    }

    public LocaledData getTrainerCompanyImage() {
        return trainerCompanyImage;
    }

    public void setTrainerCompanyImage(LocaledData trainerCompanyImage) {
        this.trainerCompanyImage = trainerCompanyImage;
    }

    public ExaminationForm getExaminationForm() {
        return examinationForm;
    }

    public void setExaminationForm(ExaminationForm examinationForm) {
        this.examinationForm = examinationForm;
    }

    public NewLiveStream getLiveStream() {
        return liveStream;
    }

    public void setLiveStream(NewLiveStream liveStream) {
        this.liveStream = liveStream;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public AdditionalInfoMap getAdditionalInfoMap() {
        return additionalInfoMap;
    }

    public void setAdditionalInfoMap(AdditionalInfoMap additionalInfoMap) {
        this.additionalInfoMap = additionalInfoMap;
    }

    public boolean isPreconditionOk() {
        return preconditionOk;
    }

    public void setPreconditionOk(boolean preconditionOk) {
        this.preconditionOk = preconditionOk;
    }

    public String getPreconditionText() {
        return preconditionText;
    }

    public void setPreconditionText(String preconditionText) {
        this.preconditionText = preconditionText;
    }

    public List<Long> getPreconditionIdList() {
        return preconditionIdList;
    }

    public void setPreconditionIdList(List<Long> preconditionIdList) {
        this.preconditionIdList = preconditionIdList;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public List<FileContentImageList> getFileContentImageList() {
        return fileContentImageList;
    }

    public void setFileContentImageList(List<FileContentImageList> fileContentImageList) {
        this.fileContentImageList = fileContentImageList;
    }

    public boolean isHearingImpairedAccessible() {
        return hearingImpairedAccessible;
    }

    public void setHearingImpairedAccessible(boolean hearingImpairedAccessible) {
        this.hearingImpairedAccessible = hearingImpairedAccessible;
    }

    public String getHearingImpairedAccessibleVideoType() {
        return hearingImpairedAccessibleVideoType;
    }

    public void setHearingImpairedAccessibleVideoType(String hearingImpairedAccessibleVideoType) {
        this.hearingImpairedAccessibleVideoType = hearingImpairedAccessibleVideoType;
    }

    public String getHearingImpairedAccessibleVideoId() {
        return hearingImpairedAccessibleVideoId;
    }

    public void setHearingImpairedAccessibleVideoId(String hearingImpairedAccessibleVideoId) {
        this.hearingImpairedAccessibleVideoId = hearingImpairedAccessibleVideoId;
    }

    public int getLikePercentage() {
        return likePercentage;
    }

    public void setLikePercentage(int likePercentage) {
        this.likePercentage = likePercentage;
    }

    public boolean isLikedByLoggedInUser() {
        return likedByLoggedInUser;
    }

    public void setLikedByLoggedInUser(boolean likedByLoggedInUser) {
        this.likedByLoggedInUser = likedByLoggedInUser;
    }

	public SurveyForm getSurveyform() {
		return surveyform;
	}

	public void setSurveyform(SurveyForm surveyform) {
		this.surveyform = surveyform;
	}

	public String getAssignedBy() {
		return assignedBy;
	}

	public void setAssignedBy(String assignedBy) {
		this.assignedBy = assignedBy;
	}

	public String getExternalSiteEntegrationType() {
		return externalSiteEntegrationType;
	}

	public void setExternalSiteEntegrationType(String externalSiteEntegrationType) {
		this.externalSiteEntegrationType = externalSiteEntegrationType;
	}

	public Long getGenericExternalSiteId() {
		return genericExternalSiteId;
	}

	public void setGenericExternalSiteId(Long genericExternalSiteId) {
		this.genericExternalSiteId = genericExternalSiteId;
	}
}

/*
 * Holds the summary data for one page as plain mutable fields: display text and images, categories
 * and tags, counters, prices, preview and purchase state, and training and certificate details.
 * Apart from getPriceToCheck reading pagePriceList, each field is touched only by its own getter
 * and setter, and no setter changes any other field. Values that look derived, such as
 * durationFormatted or croppedDescription, must therefore be filled in by whoever builds the
 * object. The only logic is getPriceToCheck, which scans pagePriceList in order for the first
 * price with an open-ended range or a range holding today. Lists are stored and returned by
 * reference and never copied here.
 */
package com.sysabex.akademim.models;

import com.sysabex.akademim.enums.EntityType;
import com.sysabex.akademim.util.Utils;

import java.util.List;

/**
 * Represents page content.
 */
public class PageSummary extends ExtendedEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a free string; duration and durationFormatted sit beside it, and none of the three
	 * is computed from another in this class.
	 */
	private String durationType;
	
	/**
	 * Training dates are plain strings with no parsing or format check here, so their format is
	 * whatever the caller sets.
	 */
	private String trainingStartDate;
	private String trainingEndDate;;
	public String getDurationType() {
		return durationType;
	}

	public void setDurationType(String durationType) {
		this.durationType = durationType;
	}

	public String getTrainingStartDate() {
		return trainingStartDate;
	}

	public void setTrainingStartDate(String trainingStartDate) {
		this.trainingStartDate = trainingStartDate;
	}
	/**
	 * Stays null until its setter is called, like every object field in this class.
	 */
	private String certifateId;
	
	public String getCertifateId() {
		return certifateId;
	}

	public void setCertifateId(String certifateId) {
		this.certifateId = certifateId;
	}



	public String getCourseStatusId() {
		return courseStatusId;
	}

	public void setCourseStatusId(String courseStatusId) {
		this.courseStatusId = courseStatusId;
	}

	public String getCertificateName() {
		return certificateName;
	}

	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public ThumbNailImage getThumbnailImage() {
		return thumbnailImage;
	}

	public void setThumbnailImage(ThumbNailImage thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}

	public String getTrainingName() {
		return trainingName;
	}

	public void setTrainingName(String trainingName) {
		this.trainingName = trainingName;
	}

	public String getCertificateCreateDate() {
		return certificateCreateDate;
	}

	public void setCertificateCreateDate(String certificateCreateDate) {
		this.certificateCreateDate = certificateCreateDate;
	}

	public String getCertificateCreateDateString() {
		return certificateCreateDateString;
	}

	public void setCertificateCreateDateString(String certificateCreateDateString) {
		this.certificateCreateDateString = certificateCreateDateString;
	}

	/**
	 * Certificate fields are independent: setting certificateCreateDate does not fill
	 * certificateCreateDateString, and the reverse holds too.
	 */
	private String courseStatusId;
	
	private String certificateName;
	private String certificateCreateDate;
	private String certificateCreateDateString;
	
	private String trainingName;
	
	private String referenceNumber;
	
	/**
	 * Uses the ThumbNailImage type, separate from the Image-typed pageThumbnailImage below; the
	 * two are stored independently.
	 */
	private ThumbNailImage thumbnailImage;

	/**
	 * A string, separate from the EntityType-typed contentType; setting one leaves the other
	 * unchanged.
	 */
	private String entityType;
	private String publicUrl;
	
	private String summaryDescription;
	
	private String categoryName;
	
	private String trainingId;
	
	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getPublicUrl() {
		return publicUrl;
	}

	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}

	public String getSummaryDescription() {
		return summaryDescription;
	}

	public void setSummaryDescription(String summaryDescription) {
		this.summaryDescription = summaryDescription;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTrainingId() {
		return trainingId;
	}

	public void setTrainingId(String trainingId) {
		this.trainingId = trainingId;
	}



	/**
	 * Together with url and publicUrl these are four separately set link strings; none is built
	 * from slug or title here.
	 */
	private String mobileUrl;
	private String mobileSlugWithId;

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getMobileSlugWithId() {
		return mobileSlugWithId;
	}

	public void setMobileSlugWithId(String mobileSlugWithId) {
		this.mobileSlugWithId = mobileSlugWithId;
	}

	private String title;
	
	private String slug;
	private String description;
	
	/**
	 * A Boolean wrapper, so null (never set) differs from false, while the primitive mainPage and
	 * soon default to false.
	 */
	private Boolean isNew;
	private LocaledData image;
	
	private Image pageDetailImage;
	private Image pageThumbnailImage;
	
	private Image previewImage;
	
	
	/**
	 * Stored by reference, so changes a caller makes to the passed list show through getCategories
	 * and getTagList.
	 */
	private List<Category> categories;
	private List<Tag> tagList;
	private boolean mainPage;
	
	private Long duration;

	/**
	 * Counters are Long wrappers and stay null until set; unboxing a null into a long throws
	 * NullPointerException.
	 */
	private Long popularity;
	private Long shares;
	private Long likes;
	private Long views;
	
	private EntityType contentType;
	
	private boolean soon;
	
	private String rootCategoryTitle;
	
	private String rootCategorySlug;
	
	private String allRootCategoryNames;
	
	private String durationFormatted;
	
	/**
	 * Not cut from description here; it holds only what setCroppedDescription was given.
	 */
	private String croppedDescription;
	

	private List<String> channelTypes;
	/**
	 * Set on its own and never derived from pagePriceList; getPriceToCheck neither reads nor
	 * writes it.
	 */
	private PagePrice activePagePrice;
	
	private List<PagePrice> pagePriceList;

	private String url;

	/**
	 * Purchase and trial state are held as given: a status string, a remaining-usage count and a
	 * registration flag, each nullable.
	 */
	private String contentPurchaseStatus;
	private Long contentRemainingTrialUsage;
	private Boolean contentTrialRegistered;

	/**
	 * Preview fields are independent; hasPreview being true does not require previewVideoId or
	 * previewImage to be set.
	 */
	private Boolean hasPreview;
	private String aboutPreview;
	private String previewVideoId;
	private String previewVideoType;
	private Boolean requireReminderRegister;
	
	private Organisation organisation;
	
	private String pageCampaignText;
	
	private List<CourseId> courseIdList;
	
	/**
	 * @return the activePagePrice
	 */
	public PagePrice getActivePagePrice() {
		return activePagePrice;
	}

	/**
	 * @param activePagePrice
	 *            the activePagePrice to set
	 */
	public void setActivePagePrice(PagePrice activePagePrice) {
		this.activePagePrice = activePagePrice;
	}
	
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	

	/**
	 * @return the pagePriceList
	 */
	public List<PagePrice> getPagePriceList() {
		// Returns the stored list itself, or null if no list was ever set.
		return pagePriceList;

	}

	/**
	 * @param pagePriceList
	 *            the pagePriceList to set
	 */
	public void setPagePriceList(List<PagePrice> pagePriceList) {
		// Keeps the caller's list without copying, so later edits to it change what
		// getPriceToCheck sees.
		this.pagePriceList = pagePriceList;
	}

	/**
	 * Returns the first price without a full date range, or whose range
	 * contains today.
	 */
	private PagePrice getPriceToCheck() {

		// Null and empty lists both yield null before the loop, so the loop always has at least
		// one element.
		if (pagePriceList == null || pagePriceList.size() == 0) {
			return null;
		}

		// Order matters: the first matching entry wins even if a later one also fits, and a null
		// element throws NullPointerException on getStartDate.
		for (PagePrice pagePrice : pagePriceList) {
			// A missing start or end date counts as always valid without calling Utils; only when
			// both dates exist does todayIsBetweenDate decide. Example: [A with both dates outside
			// today, B with endDate null] skips A and returns B.
			if ((pagePrice.getStartDate() == null || pagePrice.getEndDate() == null)
					|| Utils.todayIsBetweenDate(pagePrice.getStartDate(),
							pagePrice.getEndDate())) {
				return pagePrice;
			}
		}
		// Reached when every entry has both dates and none of the ranges holds today.
		return null;
	}

	public List<String> getChannelTypes() {
		return channelTypes;
	}

	public void setChannelTypes(List<String> channelTypes) {
		this.channelTypes = channelTypes;
	}

	public String getCroppedDescription()
	{
		return croppedDescription;
	}

	public void setCroppedDescription(String croppedDescription) {
		this.croppedDescription = croppedDescription;
	}

	public String getDurationFormatted() {
		return durationFormatted;
	}

	public void setDurationFormatted(String durationFormatted) {
		this.durationFormatted = durationFormatted;
	}

	public String getAllRootCategoryNames() {
		return allRootCategoryNames;
	}

	public void setAllRootCategoryNames(String allRootCategoryNames) {
		this.allRootCategoryNames = allRootCategoryNames;
	}

	public String getRootCategorySlug()
	{
		return rootCategorySlug;
	}

	public void setRootCategorySlug(String rootCategorySlug) {
		this.rootCategorySlug = rootCategorySlug;
	}

	public String getRootCategoryTitle() {
		return rootCategoryTitle;
	}

	public void setRootCategoryTitle(String rootCategoryTitle) {
		this.rootCategoryTitle = rootCategoryTitle;
	}

	public boolean isSoon() {
		return soon;
	}

	public void setSoon(boolean soon) {
		this.soon = soon;
	}

	public EntityType getContentType() {
		return contentType;
	}

	public void setContentType(EntityType contentType) {
		this.contentType = contentType;
	}

	/**
	 * May return null, since duration is a Long wrapper.
	 */
	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public Long getPopularity() {
		return popularity;
	}

	public void setPopularity(Long popularity) {
		this.popularity = popularity;
	}

	public Long getShares() {
		return shares;
	}

	public void setShares(Long shares) {
		this.shares = shares;
	}

	public Long getLikes() {
		return likes;
	}

	public void setLikes(Long likes) {
		this.likes = likes;
	}

	public Long getViews() {
		return views;
	}

	public void setViews(Long views) {
		this.views = views;
	}

	public boolean isMainPage() {
		return mainPage;
	}

	public void setMainPage(boolean mainPage) {
		this.mainPage = mainPage;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public List<Tag> getTagList() {
		return tagList;
	}

	public void setTagList(List<Tag> tagList) {
		this.tagList = tagList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * May return null as well as true or false.
	 */
	public Boolean getIsNew() {
		return isNew;
	}

	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}

	public LocaledData getImage() {
		return image;
	}

	public void setImage(LocaledData image) {
		this.image = image;
	}

	public Image getPageDetailImage() {
		return pageDetailImage;
	}

	public void setPageDetailImage(Image pageDetailImage) {
		this.pageDetailImage = pageDetailImage;
	}

	public Image getPageThumbnailImage() {
		return pageThumbnailImage;
	}

	public void setPageThumbnailImage(Image pageThumbnailImage) {
		this.pageThumbnailImage = pageThumbnailImage;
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

	/**
	 * Nullable like the other wrapper flags, so callers testing it directly must guard against
	 * null.
	 */
	public Boolean getContentTrialRegistered() {
		return contentTrialRegistered;
	}

	public void setContentTrialRegistered(Boolean contentTrialRegistered) {
		this.contentTrialRegistered = contentTrialRegistered;
	}

	/**
	 * @return the hasPreview
	 */
	public Boolean getHasPreview() {
		return hasPreview;
	}

	/**
	 * @param hasPreview the hasPreview to set
	 */
	public void setHasPreview(Boolean hasPreview) {
		this.hasPreview = hasPreview;
	}

	/**
	 * @return the aboutPreview
	 */
	public String getAboutPreview() {
		return aboutPreview;
	}

	/**
	 * @param aboutPreview the aboutPreview to set
	 */
	public void setAboutPreview(String aboutPreview) {
		this.aboutPreview = aboutPreview;
	}

	/**
	 * @return the previewVideoId
	 */
	public String getPreviewVideoId() {
		return previewVideoId;
	}

	/**
	 * @param previewVideoId the previewVideoId to set
	 */
	public void setPreviewVideoId(String previewVideoId) {
		this.previewVideoId = previewVideoId;
	}

	/**
	 * @return the previewVideoType
	 */
	public String getPreviewVideoType() {
		return previewVideoType;
	}

	/**
	 * @param previewVideoType the previewVideoType to set
	 */
	public void setPreviewVideoType(String previewVideoType) {
		this.previewVideoType = previewVideoType;
	}

	/**
	 * @return the previewImage
	 */
	public Image getPreviewImage() {
		return previewImage;
	}

	/**
	 * @param previewImage the previewImage to set
	 */
	public void setPreviewImage(Image previewImage) {
		this.previewImage = previewImage;
	}

	public Boolean getRequireReminderRegister() {
		return requireReminderRegister;
	}

	public void setRequireReminderRegister(Boolean requireReminderRegister) {
		this.requireReminderRegister = requireReminderRegister;
	}

	public Organisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(Organisation organisation) {
		this.organisation = organisation;
	}
	
	/**
	 * @return the pageCampaignText
	 */
	public String getPageCampaignText() {
		return pageCampaignText;
	}

	public void setPageCampaignText(String pageCampaignText) {
		this.pageCampaignText = pageCampaignText;
	}
	
	/**
	 * Returns the raw string stored by setTrainingEndDate, unchecked against trainingStartDate.
	 */
	public String getTrainingEndDate() {
		return trainingEndDate;
	}

	public void setTrainingEndDate(String trainingEndDate) {
		this.trainingEndDate = trainingEndDate;
	}

	/**
	 * @return the courseIdList
	 */
	public List<CourseId> getCourseIdList() {
		// Returns the stored list reference, or null if never set.
		return courseIdList;
	}

	/**
	 * @param courseIdList the courseIdList to set
	 */
	public void setCourseIdList(List<CourseId> courseIdList) {
		this.courseIdList = courseIdList;
	}
}

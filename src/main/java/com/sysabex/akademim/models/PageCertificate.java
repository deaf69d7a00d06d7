/*
 * Holds a certificate's display data: images, ids, names, dates, URLs, a title and a list of
 * prices. Nearly all fields are Strings with plain accessors, including the ids and dates, so
 * nothing is parsed or validated. The one method with logic, getPriceToCheck, picks from
 * pagePriceList the first price that either lacks a date range or whose range contains today. It
 * relies on Utils.todayIsBetweenDate for the date check.
 */
package com.sysabex.akademim.models;

import com.sysabex.akademim.util.Utils;

import java.io.Serializable;
import java.util.List;

public class PageCertificate implements Serializable{

	private MainImage mainImage;
	private ThumbNailImage thumbnailImage;
	/**
	 * Stored apart from id; the two identifiers are set by separate setters and are never compared
	 * here.
	 */
	private String certifateId;
	private String courseStatusId;
	private String id;
	private String entityType;
	private String certificateName;
	private String referenceNumber;
	private String trainingName;
	/**
	 * The create date is kept twice, as certificateCreateDate and as certificateCreateDateString,
	 * each with its own setter, so both must be filled if readers use both.
	 */
	private String certificateCreateDate;
	private String certificateCreateDateString;
	private String publicUrl;
	private String summaryDescription;
	private String title;
	private String categoryName;
	private String trainingId;
	private String mobileUrl;
	private List<PagePrice> pagePriceList;
	private String mobileSlugWithId;


	private static final long serialVersionUID = 1L;

	public List<PagePrice> getPagePriceList() {
		return pagePriceList;
	}

	public void setPagePriceList(List<PagePrice> pagePriceList) {
		this.pagePriceList = pagePriceList;
	}


	/**
	 * Walks the list in order and stops at the first match, so order matters. For prices [A dated
	 * last month, B with no end date, C dated this month], A fails the date check, B has a missing
	 * date and is returned at once, and C is never reached. The result is null if the list is null
	 * or empty, or if every price is dated and none covers today.
	 */
	private PagePrice getPriceToCheck() {
		if (pagePriceList == null || pagePriceList.size() == 0) {
			return null;
		}

		for (PagePrice pagePrice : pagePriceList) {
			// A price is tested against today only when it has both dates; if either one is null,
			// it counts as valid and wins immediately.
			if (pagePrice.getStartDate() != null && pagePrice.getEndDate() != null) {
				if (Utils.todayIsBetweenDate(pagePrice.getStartDate(), pagePrice.getEndDate())) {
					return pagePrice;
				}
			} else {
				return pagePrice;
			}
		}
		return null;

	}

	public MainImage getMainImage() {
		return mainImage;
	}

	public void setMainImage(MainImage mainImage) {
		this.mainImage = mainImage;
	}

	public String getId() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

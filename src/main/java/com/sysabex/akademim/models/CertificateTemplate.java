/*
 * Serializable description of a certificate template: an int id, text fields such as title, name,
 * description and tab texts, thumbnail and main images, and five URL strings. Every accessor
 * returns or stores its field unchanged.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class CertificateTemplate implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Primitive int, so an unset id reads as 0 rather than null and cannot be told apart from an
     * id of 0.
     */
    private int id;
    private String title;
    private String name;
    private String description;
    private String refInfoText;
    /**
     * Stored as a plain String; nothing here escapes or parses it before it is returned.
     */
    private String content;
    /**
     * May be null when no thumbnail was set; the getter does no fallback to mainImage.
     */
    private ThumbNailImage thumbnailImage;
    private MainImage mainImage;
    private String infoTabText;
    private String infoTabHeader;
    private String summaryDescription;

    /**
     * Five URL values held as raw Strings; nothing here validates or builds them, so callers get
     * exactly what was stored, including null.
     */
    private String editUrl ;
    private String resultUrl;
    private String mobileEditUrl;
    private String courseIdUrl;
    private String paymentUrl;


    /**
     * Most accessors here use the field name as written, as in getthumbnailImage and gettitle,
     * while getId and setId are capitalized; callers must match each spelling.
     */
    public ThumbNailImage getthumbnailImage() {
        return thumbnailImage;
    }

    public void setthumbnailImage(ThumbNailImage thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }


    public MainImage getmainImage() {
        return mainImage;
    }

    public void setmainImage(MainImage mainImage) {
        this.mainImage = mainImage;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getrefInfoText() {
        return refInfoText;
    }

    public void setrefInfoText(String refInfoText) {
        this.refInfoText = refInfoText;
    }

    public String getcontent() {
        return content;
    }

    public void setcontent(String content) {
        this.content = content;
    }

    public String getinfoTabHeader() {
        return infoTabHeader;
    }

    public void setinfoTabHeader(String infoTabHeader) {
        this.infoTabHeader = infoTabHeader;
    }

    public String getinfoTabText() {
        return infoTabText;
    }

    public void setinfoTabText(String infoTabText) {
        this.infoTabText = infoTabText;
    }

    public String getsummaryDescription() {
        return summaryDescription;
    }

    public void setsummaryDescription(String summaryDescription) {
        this.summaryDescription = summaryDescription;
    }

    public String geteditUrl() {
        return editUrl;
    }

    public void seteditUrl(String editUrl) {
        this.editUrl = editUrl;
    }

    public String getcourseIdUrl() {
        return courseIdUrl ;
    }

    public void setcourseIdUrl(String courseIdUrl) {
        this.courseIdUrl = courseIdUrl;
    }

    public String getresultUrl() {
        return resultUrl ;
    }

    public void setresultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getmobileEditUrl() {
        return mobileEditUrl ;
    }

    public void setmobileEditUrl(String mobileEditUrl) {
        this.mobileEditUrl = mobileEditUrl;
    }

    public String getpaymentUrl() {
        return paymentUrl ;
    }

    public void setpaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

}

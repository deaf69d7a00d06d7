/*
 * Serializable bundle of certificate state for one content item: log id, reference number, public
 * URL and purchase status as Strings, several Boolean flags, a CertificateTemplate and the active
 * PagePrice. Callers read each value through its own accessor; no accessor derives or checks
 * anything.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class CertificateStatusMap implements Serializable {
    private static final long serialVersionUID = 1492040120272765930L;

    /**
     * Held as a String, not a number, so any numeric use needs parsing by the caller.
     */
    private String certificateLogId;
    private String referenceNumber;
    private String publicUrl ;
    /**
     * A plain String with no check on its value; compare it with equals, since == tests identity,
     * not content.
     */
    private String contentPurchaseStatus;
    /**
     * The flags are boxed Booleans, so each can be null as well as true or false; writing if
     * (getcertificateEnabled()) unboxes and throws NullPointerException when the value is null, so
     * compare with Boolean.TRUE.equals(...).
     */
    private Boolean programContinuous;
    private Boolean mustBePurchased;
    private Boolean certificateExists;
    private Boolean certificateEnabled;

    private Boolean registeredBefore;
    private CertificateTemplate certificateTemplate;

    private PagePrice activePagePrice;

    /**
     * Accessor names here keep the field's lowercase first letter, as in getprogramContinuous;
     * callers must use these exact spellings.
     */
    public Boolean getprogramContinuous() {
        return programContinuous;
    }

    public void setprogramContinuous(Boolean programContinuous) {
        this.programContinuous = programContinuous;
    }

    public CertificateTemplate getCertificateTemplate() {
        return certificateTemplate;
    }

    public void setCertificateTemplate(CertificateTemplate certificateTemplate) {
        this.certificateTemplate = certificateTemplate;
    }

    public Boolean getcertificateExists() {
        return certificateExists;
    }

    public void setcertificateExists(Boolean certificateExists) {
        this.certificateExists = certificateExists;
    }

    public Boolean getcertificateEnabled() {
        return certificateEnabled;
    }

    public void setcertificateEnabled(Boolean certificateEnabled) {
        this.certificateEnabled = certificateEnabled;
    }

    public Boolean getregisteredBefore() {
        return registeredBefore;
    }

    public void setregisteredBefore(Boolean registeredBefore) {
        this.registeredBefore = registeredBefore;
    }


    public Boolean getmustBePurchased() {
        return mustBePurchased;
    }

    public void setmustBePurchased(Boolean mustBePurchased) {
        this.mustBePurchased = mustBePurchased;
    }

    public String getreferenceNumber(){
        return referenceNumber;
    }

    public void setreferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getcertificateLogId() {
        return certificateLogId;
    }

    public void setcertificateLogId(String certificateLogId) {
        this.certificateLogId = certificateLogId;
    }

    public String getpublicUrl() {
        return publicUrl;
    }

    public void setpublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public PagePrice getActivePagePrice() {
        return activePagePrice;
    }

    public void setActivePagePrice(PagePrice activePagePrice) {
        this.activePagePrice = activePagePrice;
    }

    public String getContentPurchaseStatus() {
        return contentPurchaseStatus;
    }

    public void setContentPurchaseStatus(String contentPurchaseStatus) {
        this.contentPurchaseStatus = contentPurchaseStatus;
    }

}

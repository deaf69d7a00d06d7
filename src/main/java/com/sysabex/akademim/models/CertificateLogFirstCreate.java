/*
 * Serializable pair of a PageCertificate log entry and a MainImage for the certificate.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class CertificateLogFirstCreate implements Serializable {
    private static final long serialVersionUID = 1L;

    private PageCertificate certificateLog;

    /**
     * Stored as certificateMainImage but reached through getmainImage and setmainImage;
     * field-based mapping keys on certificateMainImage.
     */
    private MainImage certificateMainImage;

    public MainImage getmainImage() {
        return certificateMainImage;
    }

    public void setmainImage(MainImage mainImage) {
        this.certificateMainImage = mainImage;
    }

    public PageCertificate getcertificateLog() {
        return certificateLog;
    }

    public void setcertificateLog(PageCertificate certificateLog ) {
        this.certificateLog = certificateLog;
    }


}

/*
 * Serializable wrapper around one CertificateStatusMap.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class CertificateIsEnabled implements Serializable {
    private static final long serialVersionUID = 5663971972299244400L;

    /**
     * The field is certificateStatus while its accessors say CertificateStatusMap; field-based
     * mapping and Java serialization use the field name.
     */
    private CertificateStatusMap certificateStatus;

    public CertificateStatusMap getCertificateStatusMap() {
        return certificateStatus;
    }

    public void setCertificateStatusMap(CertificateStatusMap certificateStatusMap) {
        this.certificateStatus = certificateStatusMap;
    }
}

/*
 * Binds NativeQueryResponse to CertificateList, a wrapper around PageCertificate entries.
 */
package com.sysabex.akademim.models;

public class CertificateListResponse extends NativeQueryResponse<CertificateList> {
    private static final long serialVersionUID = -6590289915413427921L;
}

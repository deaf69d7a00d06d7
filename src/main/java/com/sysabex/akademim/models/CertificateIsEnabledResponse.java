/*
 * Binds NativeQueryResponse to CertificateIsEnabled as the fixed payload type.
 */
package com.sysabex.akademim.models;

public class CertificateIsEnabledResponse extends NativeQueryResponse<CertificateIsEnabled> {
    private static final long serialVersionUID = 2053657096435344979L;
}

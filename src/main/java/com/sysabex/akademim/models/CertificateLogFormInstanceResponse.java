/*
 * Binds NativeQueryResponse to CertificateLogFirstCreate as its payload type in a named class.
 */
package com.sysabex.akademim.models;

public class CertificateLogFormInstanceResponse extends NativeQueryResponse<CertificateLogFirstCreate> {
    private static final long serialVersionUID = -125571630829175653L;
}

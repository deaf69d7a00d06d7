/*
 * Binds the NativeQueryResponse envelope to a CreateCertificate payload and adds no other members.
 */
package com.sysabex.akademim.models;

public class CreateCertificateResponse extends NativeQueryResponse<CreateCertificate> {

	private static final long serialVersionUID = 2053657096435344979L;

}

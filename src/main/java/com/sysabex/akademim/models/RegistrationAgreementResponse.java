/*
 * Binds NativeQueryResponse to RegistrationAgreement as a concrete response class.
 */
package com.sysabex.akademim.models;

public class RegistrationAgreementResponse extends NativeQueryResponse<RegistrationAgreement> {

	private static final long serialVersionUID = -3247866829174109727L;
}

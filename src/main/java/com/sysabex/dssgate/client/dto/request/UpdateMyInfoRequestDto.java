/*
 * Holds the values for an update-my-info request on top of BaseRequestDto: new region code id,
 * msisdn, email and msisdn country ISO code, plus the prev versions of msisdn, its country code
 * and email.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class UpdateMyInfoRequestDto extends BaseRequestDto {

	/**
	 * Keeps the serialized form stable. Changing it makes instances serialized under the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2882414105465444451L;

	/**
	 * As a primitive int, an unset region code id reads as 0, not null.
	 */
	private int regionCodeId;
	private String msisdn;
	private String email;
	private String msisdnCountryIsoCode;
	/**
	 * The prev fields sit beside their new counterparts so one request carries both the old and
	 * the new contact values.
	 */
	private String prevMsisdn;
	private String prevMsisdnCountryIsoCode;
	private String prevEmail;

	
	
	public int getRegionCodeId() {
		return regionCodeId;
	}

	public void setRegionCodeId(int regionCodeId) {
		this.regionCodeId = regionCodeId;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMsisdnCountryIsoCode() {
		return msisdnCountryIsoCode;
	}

	public void setMsisdnCountryIsoCode(String msisdnCountryIsoCode) {
		this.msisdnCountryIsoCode = msisdnCountryIsoCode;
	}

	public String getPrevMsisdn() {
		return prevMsisdn;
	}

	public void setPrevMsisdn(String prevMsisdn) {
		this.prevMsisdn = prevMsisdn;
	}

	public String getPrevMsisdnCountryIsoCode() {
		return prevMsisdnCountryIsoCode;
	}

	public void setPrevMsisdnCountryIsoCode(String prevMsisdnCountryIsoCode) {
		this.prevMsisdnCountryIsoCode = prevMsisdnCountryIsoCode;
	}

	public String getPrevEmail() {
		return prevEmail;
	}

	public void setPrevEmail(String prevEmail) {
		this.prevEmail = prevEmail;
	}

	/**
	 * Lists only this class's seven fields, with msisdn and email values as stored. Fields from
	 * BaseRequestDto are not included because super.toString() is not called.
	 */
	@Override
	public String toString() {
		return "UpdateMyInfoRequestDto [regionCodeId=" + regionCodeId + ", msisdn=" + msisdn + ", email=" + email + ", msisdnCountryIsoCode=" + msisdnCountryIsoCode
				+ ", prevMsisdn=" + prevMsisdn + ", prevMsisdnCountryIsoCode=" + prevMsisdnCountryIsoCode + ", prevEmail=" + prevEmail + "]";
	}

}

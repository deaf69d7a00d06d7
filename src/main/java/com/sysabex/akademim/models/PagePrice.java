package com.sysabex.akademim.models;

import com.sysabex.akademim.enums.Status;
import java.io.Serializable;

/**
 * A price of a page and the dates it is valid between (yyyy-MM-dd'T'HH:mm:ss.SSSZ).
 */
public class PagePrice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String priceType;
	private Status status;
	private String startDate;
	private String endDate;

	public String getPriceType() {
		return priceType;
	}

	public Status getStatus() {
		return status;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}
}

package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Payload of ExternalSiteUrlResponse; no field of it is read.
 */
public class ExternalSiteUrl implements Serializable {

	private static final long serialVersionUID = 1L;
}

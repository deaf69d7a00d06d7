/*
 * Binds NativeQueryResponse to an ExternalSiteUrl payload; the class body is empty.
 */
package com.sysabex.akademim.models;

public class ExternalSiteUrlResponse extends NativeQueryResponse<ExternalSiteUrl> {}

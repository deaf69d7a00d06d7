/*
 * Binds NativeQueryResponse to PurchasedList as a concrete response class.
 */
package com.sysabex.akademim.models;

public class PurchasedListResponse extends NativeQueryResponse<PurchasedList> {

	private static final long serialVersionUID = -6683615754867942502L;
}

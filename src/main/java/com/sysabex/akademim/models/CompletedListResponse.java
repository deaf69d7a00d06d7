/*
 * Binds NativeQueryResponse to CompletedList as its fixed payload type.
 */
package com.sysabex.akademim.models;

public class CompletedListResponse extends NativeQueryResponse<CompletedList> {
    private static final long serialVersionUID = -659028991541342794L;
}

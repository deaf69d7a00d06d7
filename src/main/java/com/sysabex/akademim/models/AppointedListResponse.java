/*
 * Binds NativeQueryResponse to AppointedList, a named list of Page objects.
 */
package com.sysabex.akademim.models;

public class AppointedListResponse extends NativeQueryResponse<AppointedList> {
    private static final long serialVersionUID = 1971903264889875726L;
}

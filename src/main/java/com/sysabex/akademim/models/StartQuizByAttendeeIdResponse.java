/*
 * Binds NativeQueryResponse to LogItem of Long as a concrete response class.
 */
package com.sysabex.akademim.models;

public class StartQuizByAttendeeIdResponse extends NativeQueryResponse<LogItem<Long>> {
    private static final long serialVersionUID = -3788091040722524447L;

}

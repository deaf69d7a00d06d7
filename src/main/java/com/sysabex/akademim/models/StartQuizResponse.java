/*
 * Binds NativeQueryResponse to LogItem of Long as a concrete response class.
 */
package com.sysabex.akademim.models;

public class StartQuizResponse extends NativeQueryResponse<LogItem<Long>> {
    private static final long serialVersionUID = 1255750166551081403L;

}

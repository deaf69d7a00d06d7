/*
 * Binds NativeQueryResponse to Boolean as a concrete response class.
 */
package com.sysabex.akademim.models;

public class SurveyCompleteResponse extends NativeQueryResponse<Boolean> {

   private static final long serialVersionUID = 3344440129382050480L;
}

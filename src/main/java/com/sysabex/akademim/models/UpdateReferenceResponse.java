/*
 * Binds NativeQueryResponse to UpdateReference as a concrete response class.
 */
package com.sysabex.akademim.models;

public class UpdateReferenceResponse extends NativeQueryResponse<UpdateReference> {

   private static final long serialVersionUID = 3344440129382050480L;

}

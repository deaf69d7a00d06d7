/*
 * Binds NativeQueryResponse to Boolean as a concrete response class.
 */
package com.sysabex.akademim.models;

public class SendPasswordResetResponse extends NativeQueryResponse<Boolean> {

    private static final long serialVersionUID = 5282337379528505034L;

}

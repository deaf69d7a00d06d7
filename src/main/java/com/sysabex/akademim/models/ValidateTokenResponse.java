/*
 * Binds NativeQueryResponse to ValidateToken as a concrete response class.
 */
package com.sysabex.akademim.models;

public class ValidateTokenResponse extends NativeQueryResponse<ValidateToken> {

    private static final long serialVersionUID = -2406483429241341940L;

}

/*
 * Binds NativeQueryResponse to Token as a concrete response class.
 */
package com.sysabex.akademim.models;

public class TokenResponse extends NativeQueryResponse<Token> {
   private static final long serialVersionUID = 5537894706697349529L;
}

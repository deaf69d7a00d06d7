/*
 * Binds NativeQueryResponse to StatusListForPage as a concrete response class.
 */
package com.sysabex.akademim.models;

public class StatusListForPageResponse extends NativeQueryResponse<StatusListForPage> {

    private static final long serialVersionUID = -6423392303042740488L;

}

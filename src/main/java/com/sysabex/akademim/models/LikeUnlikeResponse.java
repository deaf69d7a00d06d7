/*
 * Binds NativeQueryResponse to a Boolean payload, adding only a serialVersionUID.
 */
package com.sysabex.akademim.models;

public class LikeUnlikeResponse extends NativeQueryResponse<Boolean> {

    private static final long serialVersionUID = 4462333180652933861L;

}

/*
 * Binds NativeQueryResponse to a Float payload; its serialVersionUID is the same value
 * GetELearningURLResponse uses.
 */
package com.sysabex.akademim.models;

public class GetLikePercentage extends NativeQueryResponse<Float> {

    private static final long serialVersionUID = -6937260836252146960L;
}

/*
 * String constants whose values equal their names; compare them with equals, as == checks
 * identity.
 */
package com.sysabex.akademim.models;

public class ContentPurchaseStatus {
    public static final String CONTENT_MUST_BE_PURCHASED = "CONTENT_MUST_BE_PURCHASED";
    public static final String CONTENT_IS_ACCESSABLE = "CONTENT_IS_ACCESSABLE";
}

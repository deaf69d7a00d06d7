/*
 * Serializable holder for one String field, NATIVE; Course keeps one of these in its
 * additionalInfoMap field.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class AdditionalInfoMap implements Serializable {
    private static final long serialVersionUID = 1492040120272765930L;

    private String NATIVE;

    public String getNATIVE() {
        return NATIVE;
    }

    public void setNATIVE(String NATIVE) {
        this.NATIVE = NATIVE;
    }
}

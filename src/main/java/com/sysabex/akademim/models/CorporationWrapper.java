/*
 * Serializable holder for a list of Corporation objects, set once in the constructor and only read
 * afterwards.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

public class CorporationWrapper implements Serializable {
    private List<Corporation> corporations;

    public CorporationWrapper(List<Corporation> corporations) {
        this.corporations = corporations;
    }

    public List<Corporation> getCorporations() {
        return corporations;
    }
}

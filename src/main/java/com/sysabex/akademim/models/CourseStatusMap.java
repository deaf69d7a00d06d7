/*
 * HashMap from Long ids to CourseStatus; look up with get(3L), since get(3) boxes to Integer and
 * finds nothing.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.HashMap;

public class CourseStatusMap extends HashMap<Long,CourseStatus> implements Serializable {

    public CourseStatusMap() {
        super();
    }
    private static final long serialVersionUID = -6650102840640176049L;
}

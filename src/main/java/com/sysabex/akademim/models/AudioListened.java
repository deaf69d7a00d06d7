/*
 * Serializable result holding whether a content item is completed and a map from Long ids to
 * String values named for preconditioned courses.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.HashMap;

public class AudioListened implements Serializable {
    private static final long serialVersionUID = -4825289383497494782L;
    private boolean isContentCompleted;
    /**
     * Keys are Long, so look up with get(7L); get(7) boxes to Integer and returns null.
     */
    private HashMap<Long,String> preconditionedCoursesMap;

    public boolean isContentCompleted() {
        return isContentCompleted;
    }

    public void setContentCompleted(boolean contentCompleted) {
        isContentCompleted = contentCompleted;
    }

    public HashMap<Long, String> getPreconditionedCoursesMap() {
        return preconditionedCoursesMap;
    }

    public void setPreconditionedCoursesMap(HashMap<Long, String> preconditionedCoursesMap) {
        this.preconditionedCoursesMap = preconditionedCoursesMap;
    }
}

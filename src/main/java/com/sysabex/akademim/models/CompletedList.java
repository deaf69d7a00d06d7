/*
 * Serializable pair of Page lists, one named completedContents and one certificateList; both are
 * null until set.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CompletedList implements Serializable {
    private static final long serialVersionUID = -4140425863488970195L;
    /**
     * Setters store the caller's list object itself, so later edits to that list show through the
     * getters.
     */
    private ArrayList<Page> completedContents;
    private ArrayList<Page> certificateList;

    public ArrayList<Page> getCompletedContents() {
        return completedContents;
    }

    public void setCompletedContents(ArrayList<Page> completedContents) {
        this.completedContents = completedContents;
    }

    public ArrayList<Page> getCertificateList() {
        return certificateList;
    }

    public void setCertificateList(ArrayList<Page> certificateList) {
        this.certificateList = certificateList;
    }


}
